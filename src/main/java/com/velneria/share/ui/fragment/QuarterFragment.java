/*
 * Shows the quarterly ranking list with pull-to-refresh in both directions. Pulling down, onResume
 * and the first time the fragment becomes visible reload page 1. Pulling up loads the next page
 * while page is at most total_page. QuarterRankHttp results reach updateUI through the handler:
 * what 1 replaces the list and what 2 appends a page. For the first page, updateUI also finds the
 * current user's rank and sets the rank panel from that rank and the stored "ORRANK" value.
 */
package com.velneria.share.ui.fragment;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velneria.share.R;
import com.velneria.share.adapter.QuarterFragmentAdapter;
import com.velneria.share.bean.WeekFragmentObj;
import com.velneria.share.bean.WeekListObj;
import com.velneria.share.besiness.http.API;
import com.velneria.share.besiness.http.QuarterRankHttp;
import com.velneria.share.logic.Base64Coder;
import com.velneria.share.ui.BaseFragment;
import com.velneria.share.ui.activity.RankHelpActivity;
import com.telratix.lpclasslibraries.utils.LPPrefUtils;
import com.telratix.lpclasslibraries.view.annotation.LPViewInject;

import java.util.List;

/**
 * 季度排行榜
 */
public class QuarterFragment extends BaseFragment {
    private PullToRefreshListView mPullToRefreshListView;
    private ListView mListView;
    private QuarterFragmentAdapter adapter;
    private String userId;
    /**
     * Set from the first-page response; bounds pull-up paging.
     */
    private int total_page;
    /**
     * False until the fragment first becomes visible, then stays true.
     */
    private boolean isFirst;
    /**
     * The last page requested, counted from 1.
     */
    private int page = 1;
    private TextView rankHelp;
    private ImageView iv_rank_quarter;
    private LinearLayout ll_rank_parter_quarter;
    /**
     * rankHelp is looked up by this same id in initView.
     */
    @LPViewInject(R.id.tv_rank)
    private TextView tv_rank;
    /**
     * The current user's rank from the latest first page, or 0 when the user is not in it.
     */
    private int rank;

    @Override
    public int getContentView() {
        return R.layout.fragment_rank_quarter;
    }

    @Override
    public void initView(View v) {
        rankHelp = (TextView) v.findViewById(R.id.tv_rank);
        iv_rank_quarter = (ImageView) v.findViewById(R.id.iv_rank_charts_quarter);
        ll_rank_parter_quarter = (LinearLayout) v.findViewById(R.id.ll_rank_parent_quater);
        mPullToRefreshListView = (PullToRefreshListView) v.findViewById(R.id.listview);
        mListView = mPullToRefreshListView.getRefreshableView();
        adapter = new QuarterFragmentAdapter(getActivity());
        // BOTH allows pull-down reload and pull-up paging; it narrows to PULL_FROM_START once the
        // last page is reached.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    public void initEvent() {
        iv_rank_quarter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getActivity(), RankHelpActivity.class);
                startActivity(intent);
            }
        });
        rankHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 排行榜规则
                Intent intent = new Intent(getActivity(), RankHelpActivity.class);
                startActivity(intent);
            }
        });
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reloads from page 1 with what 1, which replaces the list, and re-enables
                // pull-up.
                page = 1;
                new QuarterRankHttp(handler, 1,API.QUARTER_RANK_PATH, page);
                mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With total_page 3 and page 3, page becomes 4, which is over the limit, so it
                // drops back to 3 and the spinner stops with no request sent.
                page++;
                if (page <= total_page) {
                    new QuarterRankHttp(handler, 2,API.QUARTER_RANK_PATH, page);
                } else {
                    page--;
                    mPullToRefreshListView.onRefreshComplete();
                }
            }
        });
    }

    @Override
    public void initData() {
        ll_rank_parter_quarter.setVisibility(View.VISIBLE);
        // Decoded so it can be compared with the plain ids of the list entries.
        userId = new String(Base64Coder.decode(LPPrefUtils.getString("USER_ID", "")));
        mListView.setAdapter(adapter);
    }

    @Override
    protected void updateUI(Message msg) {
        switch (msg.what) {
            case 1:
                // Read on each first-page load; only "1" and "0" change the panel when the user is
                // in the top ten.
                String isRank = LPPrefUtils.getString("ORRANK", "");
                WeekListObj quar = (WeekListObj) msg.obj;
                if (quar != null) {
                    total_page = quar.getTotal_page();
                    // A single page leaves nothing to pull up for.
                    if (total_page == 1) {// 只有1页
                        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    // Clearing before addAll makes a first-page result replace the list rather
                    // than extend it.
                    adapter.getDataList().clear();
                    List<WeekFragmentObj> quarList = quar.getWeekList();
                    adapter.getDataList().addAll(quarList);
                    // Starts at 0 and takes the rank of the entry whose id equals userId; if
                    // several match, the last one wins. An entry with rank 4 for this user sets
                    // rank to 4.
                    rank = 0;
                    for (int i = 0; i < quarList.size(); i++) {
                        WeekFragmentObj total_fragment = new WeekFragmentObj();
                        String id = quarList.get(i).getId();
                        int ran = quarList.get(i).getRank();
                        if (id.equals(userId)) {
                            total_fragment.setRank(rank);
                            rank = ran;
                        }
                    }
                    if (adapter.getDataList().size() == 0) {
                        ll_rank_parter_quarter.setVisibility(View.VISIBLE);
                    } else {
                        // Ranks 1 to 10 branch on ORRANK; 0 (user not listed) or over 10 shows the
                        // clickable quarterly hint.
                        if (rank < 11 && rank > 0) {
                            // getActivity() returns null once the fragment is detached, so the
                            // resource lookups below need it attached.
                            if (isAdded()) {
                                if (TextUtils.equals(isRank, "1")) {
                                    ll_rank_parter_quarter.setVisibility(View.VISIBLE);
                                    iv_rank_quarter.setClickable(true);
                                    tv_rank.setClickable(true);
                                    tv_rank.setText(getActivity().getResources().getString(R.string.string_without_rank_quarter));
                                    iv_rank_quarter.setVisibility(View.VISIBLE);
                                    adapter.notifyDataSetChanged();
                                } else if (TextUtils.equals(isRank, "0")) {

                                    // For "0", the rank text shows
                                    // R.string.string_without_rank_week_no, the icon is hidden and
                                    // the text is not clickable.
                                    tv_rank.setVisibility(View.VISIBLE);
                                    iv_rank_quarter.setVisibility(View.GONE);
                                    tv_rank.setText(getActivity().getResources().getString(R.string.string_without_rank_week_no));
                                    tv_rank.setClickable(false);
                                    tv_rank.setTextColor(getActivity().getResources().getColor(R.color.color_tv_rank_num));
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            if (isAdded()) {
                                ll_rank_parter_quarter.setVisibility(View.VISIBLE);
                                tv_rank.setText(getActivity().getResources().getString(R.string.string_without_rank_quarter));
                                iv_rank_quarter.setClickable(true);
                                tv_rank.setClickable(true);
                                iv_rank_quarter.setVisibility(View.VISIBLE);
                                tv_rank.setTextColor(getActivity().getResources().getColor(R.color.color_tv_rank_num));
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                // Runs even when msg.obj is null, so the spinner always stops.
                mPullToRefreshListView.onRefreshComplete();
                break;
            case 2:
                WeekListObj week = (WeekListObj) msg.obj;
                // With total_page 2, loading page 2 turns off pull-up.
                if (page == total_page) {// 此页为最后一页
                    mPullToRefreshListView.onRefreshComplete();
                    mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                // A null result appends nothing, but the refresh still completes below.
                if (week != null) {
                    adapter.getDataList().addAll(week.getWeekList());
                    adapter.notifyDataSetChanged();
                }
                mPullToRefreshListView.onRefreshComplete();
                break;
        }
    }

    @Override
    public void failureToast(Object object) {
        super.failureToast(object);
        // A failed request still has to stop the spinner, or the list would stay in its refreshing
        // state.
        mPullToRefreshListView.onRefreshComplete();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // Only the first time the fragment becomes visible, the refreshing state is shown
            // after 500 ms; later calls just keep isFirst true.
            if (!isFirst) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPullToRefreshListView.setRefreshing(true);
                    }
                }, 500);
            }
            isFirst = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page 1 with what 1 and restores BOTH, whatever page was shown
        // before.
        page = 1;
        new QuarterRankHttp(handler, 1,API.QUARTER_RANK_PATH, page);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
    }

}
