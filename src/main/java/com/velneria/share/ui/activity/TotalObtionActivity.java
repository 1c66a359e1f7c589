/*
 * Shows a paged list of earnings records with pull-to-refresh. Pulling down reloads page 1 and
 * pulling up fetches the next page, each through a TotalObtionHttp request that reports back to
 * the shared handler. The request code 1 or 2 sent with each request is the what value that
 * updateUI uses to replace the list or append to it. page and total_page are shared between the
 * listener and updateUI, and the list is limited to pull-down once the last page has arrived.
 */
package com.velneria.share.ui.activity;

import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velneria.share.R;
import com.velneria.share.adapter.TotalObtionAdapter;
import com.velneria.share.bean.TotalObtionListObj;
import com.velneria.share.bean.TotalObtionObj;
import com.velneria.share.besiness.http.API;
import com.velneria.share.besiness.http.BaseHttp;
import com.velneria.share.besiness.http.TotalObtionHttp;
import com.velneria.share.logic.Base64Coder;
import com.velneria.share.ui.BaseActivity;
import com.telratix.lpclasslibraries.utils.LPPrefUtils;
import com.telratix.lpclasslibraries.view.annotation.LPLayoutView;
import com.telratix.lpclasslibraries.view.annotation.event.LPOnClick;

import java.util.List;

/**
 * 总收益
 */
@LPLayoutView(R.layout.activity_totalobtion)
public class TotalObtionActivity extends BaseActivity {
	private PullToRefreshListView mPullToRefreshListView;
	private ListView listView;
	private TotalObtionAdapter adapter;
	/**
	 * 1-based index of the last requested page; each request asks for pageSize rows.
	 */
	private int page = 1;
	private int pageSize = 20;
	/**
	 * Page count from the latest first-page result; it stays 0 until one arrives, so any pull-up
	 * before then is refused.
	 */
	private int total_page;
	private String userId;

	@Override
	protected void initView() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
		listView = mPullToRefreshListView.getRefreshableView();
		adapter = new TotalObtionAdapter(this);
		mPullToRefreshListView.setMode(Mode.BOTH);

		// Posts the first refresh instead of starting it directly, so the pull-down listener loads
		// page 1 after setup returns.
		handler.postDelayed(new Runnable() {
			public void run() {
				mPullToRefreshListView.setRefreshing(true);
			}
		}, 500);

	}

	@Override
	protected void initEvent() {
		mPullToRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {//下拉刷新
				page = 1;
				new TotalObtionHttp(handler, 1, API.TOTAL_OBTION, page, pageSize, userId);
				// Turns pull-up back on, which an earlier single-page or last-page result may have
				// switched off.
				mPullToRefreshListView.setMode(Mode.BOTH);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {// 上拉加载
				// Advance first, then undo if past the end: with total_page 3 and page 3, page
				// becomes 4, fails the check, returns to 3 and the spinner is stopped.
				page++;
				if (page <= total_page) {
					new TotalObtionHttp(handler, 2, API.TOTAL_OBTION, page, pageSize, userId);
				} else {
					page--;
					mPullToRefreshListView.onRefreshComplete();
				}
			}
		});

	}

	@Override
	protected void initData() {
		listView.setAdapter(adapter);
		String user_Id = LPPrefUtils.getString("USER_ID", "");
		// The stored user id is Base64-encoded; the decoded text is the id sent with each request.
		userId = new String(Base64Coder.decode(user_Id));
	}

	@Override
	protected void updateUI(Message msg) {
		switch (msg.what) {
		case BaseHttp.FAILURE:
			mPullToRefreshListView.onRefreshComplete();
			break;
		case 1:
			TotalObtionListObj totalDownList = (TotalObtionListObj) msg.obj;
			if (totalDownList != null) {
				total_page = totalDownList.getTotal_page();
				// A single page leaves nothing more to load, so only pull-down stays enabled.
				if (total_page == 1) {
					mPullToRefreshListView.setMode(Mode.PULL_FROM_START);
				}
				List<TotalObtionObj> totalObtion = totalDownList.getTotalObtion();
				adapter.getDataList().clear();
				adapter.getDataList().addAll(totalObtion);
				adapter.notifyDataSetChanged();
			}
			mPullToRefreshListView.onRefreshComplete();
			break;
		case 2:
			TotalObtionListObj totalUpList = (TotalObtionListObj) msg.obj;
			// Once the last page is reached, e.g. page 3 of 3, further pull-up is disabled.
			if (page == total_page) {
				mPullToRefreshListView.onRefreshComplete();
				mPullToRefreshListView.setMode(Mode.PULL_FROM_START);
			}
			if (totalUpList != null) {
				adapter.getDataList().addAll(totalUpList.getTotalObtion());
				adapter.notifyDataSetChanged();
			}
			mPullToRefreshListView.onRefreshComplete();

			break;

		}
	}

	@LPOnClick(R.id.back)
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}
}
