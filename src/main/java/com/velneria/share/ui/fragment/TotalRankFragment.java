/*
 * Shows a paged ranking list in a pull-to-refresh list view. Pulling down requests page 1 through
 * WeekRankHttp with the shared handler, and pulling up requests the next page until total_page is
 * reached. Replies reach updateUI, where message 1 replaces the adapter's rows and records
 * total_page, and message 2 appends rows. The first time the fragment becomes visible, the list is
 * put into its refreshing state after a delay.
 */
package com.velneria.share.ui.fragment;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velneria.share.R;
import com.velneria.share.adapter.TotalFragmentAdapter;
import com.velneria.share.bean.TotalFragmentObj;
import com.velneria.share.bean.TotalListObj;
import com.velneria.share.besiness.http.API;
import com.velneria.share.besiness.http.WeekRankHttp;
import com.velneria.share.ui.BaseFragment;
import com.telratix.lpclasslibraries.utils.LPToastUtil;

import java.util.List;

/**
 * 历史排行
 */
public class TotalRankFragment extends BaseFragment {
	private PullToRefreshListView mPullToRefreshListView;
	private ListView mListView;
	private TotalFragmentAdapter adapter;
	/**
	 * 页码总页码
	 */
	private int  page=1,total_page;
	/**
	 * Becomes true once the first-visibility refresh is scheduled, so later visibility changes do
	 * not schedule it again.
	 */
	private boolean  isFirst;

	@Override
	public int getContentView() {
		return R.layout.fragment_rank_quarter;
	}

	@Override
	public void initView(View mFragmentView) {
		mPullToRefreshListView = (PullToRefreshListView) mFragmentView
				.findViewById(R.id.listview);
		mListView = mPullToRefreshListView.getRefreshableView();
		adapter = new TotalFragmentAdapter(getActivity());
		// BOTH enables pull-down refresh and pull-up paging on the same list.
		mPullToRefreshListView.setMode(Mode.BOTH);
	}

	@Override
	public void initEvent() {
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				page = 1;
				new WeekRankHttp(handler, 1,
						API.TOTAL_RANK_PATH, page);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Example: with page 3 and total_page 3, endPage is 3 and 3 >= 3, so a toast shows
				// and onRefreshComplete releases the indicator with no request. With total_page 5,
				// page 4 is requested.
				int endPage=page;
				page++;
				if (endPage >= total_page) {
					LPToastUtil.showToast(getActivity(),
							getActivity().getResources().getString(R.string.string_last_page));
					mPullToRefreshListView.onRefreshComplete();
				}else {
					new WeekRankHttp(handler, 2,
							API.TOTAL_RANK_PATH, page);
				}
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LPToastUtil.showToast(getActivity(), "你点击的是第"+position+"个用户的详细信息");
			}
		});
	}

	@Override
	public void initData() {
		mListView.setAdapter(adapter);
	}

	@Override
	protected void updateUI(Message msg) {
		TotalListObj total;
		switch (msg.what) {
		case 1:
			total = (TotalListObj) msg.obj;
			if (total != null) {
				total_page=total.getTotal_page();
				// Clearing first makes a refresh replace the rows instead of duplicating them.
				adapter.getDataList().clear();
				List<TotalFragmentObj> totalList = total.getTotalList();
				adapter.getDataList().addAll(totalList);
				adapter.notifyDataSetChanged();
				mPullToRefreshListView.onRefreshComplete();
			}
			break;
		case 2:
			total = (TotalListObj) msg.obj;
			if (total != null) {
				// Appends the next page. total_page is left unchanged.
				adapter.getDataList().addAll(total.getTotalList());
				adapter.notifyDataSetChanged();
				mPullToRefreshListView.onRefreshComplete();
			}
			break;
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser && !isFirst) {
			// Runs 500 ms later through the fragment's handler.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPullToRefreshListView.setRefreshing(true);
				}
			}, 500);
			isFirst = true;
		}
	}
	
}
