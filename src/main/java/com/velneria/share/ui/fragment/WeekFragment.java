/*
 * Shows a paged ranking list and a banner stating whether and how the current user is ranked.
 * Pull-down requests page 1 with code 1 and pull-up requests the next page with code 2; updateUI
 * handles each code, replacing or appending rows. On a code-1 load the list is scanned for the
 * stored user id to find myRank, and that rank plus the ORRANK preference choose the banner's
 * text, arrow and clickability. A load is also started the first time the fragment becomes
 * visible, and each onResume reloads page 1.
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velneria.share.R;
import com.velneria.share.adapter.WeekFragmentAdapter;
import com.velneria.share.bean.WeekFragmentObj;
import com.velneria.share.bean.WeekListObj;
import com.velneria.share.besiness.http.API;
import com.velneria.share.besiness.http.WeekRankHttp;
import com.velneria.share.logic.Base64Coder;
import com.velneria.share.ui.BaseFragment;
import com.velneria.share.ui.activity.RankHelpActivity;
import com.telratix.lpclasslibraries.utils.LPPrefUtils;
import com.telratix.lpclasslibraries.view.annotation.LPViewInject;

import java.util.List;

/**
 * 昨日之星
 */
public class WeekFragment extends BaseFragment {
	private PullToRefreshListView mPullToRefreshListView;
	private ListView mListView;
	private WeekFragmentAdapter adapter;
	/**
	 * total_page comes from each code-1 reply; myRank is recomputed on every code-1 load.
	 */
	private int total_page, page = 1, myRank;
	private String userId;
	@LPViewInject(R.id.view)
	private View view;
	private TextView tv_rank_charts;
	private ImageView iv_rank_charts;
	private LinearLayout ll_rank_charts;
	/**
	 * Set true on the first visible call, so the delayed auto-refresh in setUserVisibleHint fires
	 * only once.
	 */
	private boolean isFirst;

	@Override
	public int getContentView() {
		return R.layout.fragment_rank_week;
	}

	@Override
	public void initView(View mFragmentView) {
		tv_rank_charts = (TextView) mFragmentView.findViewById(R.id.tv_rank_charts);
		iv_rank_charts = (ImageView) mFragmentView.findViewById(R.id.iv_rank_charts);
		ll_rank_charts = (LinearLayout) mFragmentView.findViewById(R.id.ll_rank_parent);

		mPullToRefreshListView = (PullToRefreshListView) mFragmentView.findViewById(R.id.listview);
		mListView = mPullToRefreshListView.getRefreshableView();
		adapter = new WeekFragmentAdapter(getActivity());
		mPullToRefreshListView.setMode(Mode.BOTH);

		// Starts the refresh spinner half a second after setup.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshListView.setRefreshing(true);
			}
		}, 500);
	}

	@Override
	public void initEvent() {
		// The arrow and the text both open the ranking help screen.
		iv_rank_charts.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), RankHelpActivity.class);
				startActivity(intent);
			}
		});

		tv_rank_charts.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), RankHelpActivity.class);
				startActivity(intent);

			}
		});

		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Back to page 1; the code-1 reply replaces the list and recomputes the user's
				// rank.
				page = 1;
				new WeekRankHttp(handler, 1, API.WEEK_RANK_PATH, page);
				// Re-enables pull-up, which may have been turned off on the last page.
				mPullToRefreshListView.setMode(Mode.BOTH);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page++;
				// Example: with total_page 2, a pull-up from page 2 makes page 3, fails the check,
				// rolls back to 2 and only stops the spinner.
				if (page <= total_page) {
					new WeekRankHttp(handler, 2, API.WEEK_RANK_PATH, page);
				} else {
					page--;
					mPullToRefreshListView.onRefreshComplete();
				}
			}
		});
	}

	@Override
	public void initData() {
		ll_rank_charts.setVisibility(View.VISIBLE);
		mListView.setAdapter(adapter);
		String user_Id = LPPrefUtils.getString("USER_ID", "");
		userId = new String(Base64Coder.decode(user_Id));
	}

	@Override
	protected void updateUI(Message msg) {
		WeekListObj total;
		switch (msg.what) {
		case 1:
			// Read on every code-1 load; only "1" and "0" are handled below.
			String isRank = LPPrefUtils.getString("ORRANK", "");
			total = (WeekListObj) msg.obj;
			if (total != null) {
				total_page = total.getTotal_page();
				if (total_page == 1) {
					mPullToRefreshListView.setMode(Mode.PULL_FROM_START);
				}
				adapter.getDataList().clear();
				List<WeekFragmentObj> weekList = total.getWeekList();
				adapter.getDataList().addAll(weekList);
				// Reset so a rank from an earlier load does not remain when the user is no longer
				// listed.
				myRank = 0;
				// Finds the rank of the row whose id equals userId; if none matches myRank stays
				// 0, and with duplicates the last match wins.
				for (int i = 0; i < weekList.size(); i++) {
					WeekFragmentObj total_fragment = new WeekFragmentObj();
					String id = weekList.get(i).getId();
					int rank = weekList.get(i).getRank();
					if (id.equals(userId)) {
						total_fragment.setRank(rank);
						myRank = rank;
					}
				}
				// 列表为空
				if (adapter.getDataList().size() == 0) {
					ll_rank_charts.setVisibility(View.VISIBLE);
				} else {
					//排名大于10名或者小于等于0
					if (myRank >= 11 || myRank <= 0) {
						// Reached when the rank is 11 or more, or 0 or less (0 when the user is
						// not listed); isAdded guards the getActivity() resource lookups.
						if (isAdded()) {
							ll_rank_charts.setVisibility(View.VISIBLE);
							tv_rank_charts.setText(getActivity().getResources().getString(R.string.string_without_rank));
							ll_rank_charts.setClickable(true);
							tv_rank_charts.setClickable(true);
							iv_rank_charts.setVisibility(View.VISIBLE);
							tv_rank_charts
									.setTextColor(getActivity().getResources().getColor(R.color.color_tv_rank_num));
							adapter.notifyDataSetChanged();
						}
					} else {
						if (isAdded()) {
							// For a rank of 1 to 10: "1" shows the clickable without-rank text
							// with its arrow; "0" hides the arrow and shows the weekly text, not
							// clickable; any other value leaves the banner as it was.
							if (TextUtils.equals(isRank, "1")) {//非会员  需要开通会员
								ll_rank_charts.setVisibility(View.VISIBLE);
								tv_rank_charts.setText(getActivity().getResources().getString(R.string.string_without_rank));
								iv_rank_charts.setVisibility(View.VISIBLE);
								iv_rank_charts.setClickable(true);
								tv_rank_charts.setClickable(true);
								adapter.notifyDataSetChanged();
							} else if (TextUtils.equals(isRank, "0")) {//非会员  不需要开通会员  点击无效
								tv_rank_charts.setVisibility(View.VISIBLE);
								iv_rank_charts.setVisibility(View.GONE);
								tv_rank_charts.setText(
										getActivity().getResources().getString(R.string.string_without_rank_week_no));
								tv_rank_charts.setClickable(false);
								tv_rank_charts.setTextColor(
										getActivity().getResources().getColor(R.color.color_tv_rank_num));
								adapter.notifyDataSetChanged();
							}
						}
					}
				}
				// Refreshes rows on every non-null load, whichever banner branch ran.
				adapter.notifyDataSetChanged();
			} else {
				// A null reply hides the injected view instead of updating the list.
				view.setVisibility(View.GONE);
			}
			mPullToRefreshListView.onRefreshComplete();
			break;
		case 2:
			total = (WeekListObj) msg.obj;
			// Once the last page is loaded, pull-up is switched off until the next pull-down or
			// resume.
			if (page == total_page) {
				mPullToRefreshListView.onRefreshComplete();
				mPullToRefreshListView.setMode(Mode.PULL_FROM_START);
			}
			if (total != null) {
				adapter.getDataList().addAll(total.getWeekList());
				adapter.notifyDataSetChanged();
			}
			mPullToRefreshListView.onRefreshComplete();
			break;
		}

	}

	/**
	 * 可防止预加载的数据重复刷新
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Only a visible call acts, and only the first one starts the delayed refresh.
		if (isVisibleToUser) {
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

	/*
	 * (non Javadoc)
	 * 请求错误
	 * @see com.velneria.share.ui.BaseFragment#failureToast()
	 */
	@Override
	public void failureToast(Object object) {
		super.failureToast(object);
		mPullToRefreshListView.onRefreshComplete();
	}

	@Override
	public void onResume() {
		super.onResume();
			// Every resume reloads page 1 with code 1 and re-enables both pull directions.
			page = 1;
			new WeekRankHttp(handler, 1,
					API.WEEK_RANK_PATH, page);
			mPullToRefreshListView.setMode(Mode.BOTH);
	}
}
