/*
 * Shows the user's task list with pull-to-refresh paging: pulling down reloads page 1 and replaces
 * the rows, and pulling up fetches the next page and appends it. The refresh callbacks and getData
 * share the fields what and page. what becomes the reply code that updateUI uses to replace the
 * rows (1), append them (2) or only end the refresh (3). Once the last page is loaded, only
 * pull-down stays enabled. Tapping a row opens ThirdSharedActivity with that task in the extras,
 * and each onResume reloads from page 1.
 */
package com.velneria.share.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velneria.share.R;
import com.velneria.share.adapter.MyTaskAdapter;
import com.velneria.share.bean.MyTaskListObj;
import com.velneria.share.bean.TaskObj;
import com.velneria.share.besiness.http.API;
import com.velneria.share.besiness.http.BaseHttp;
import com.velneria.share.besiness.http.MyTaskHttp;
import com.velneria.share.logic.Base64Coder;
import com.velneria.share.ui.BaseActivity;
import com.telratix.lpclasslibraries.utils.LPPrefUtils;
import com.telratix.lpclasslibraries.view.annotation.LPLayoutView;
import com.telratix.lpclasslibraries.view.annotation.LPViewInject;
import com.telratix.lpclasslibraries.view.annotation.event.LPOnClick;

import java.util.List;

/**
 * 
 * 我的任务页面
 * 
 * **/

@LPLayoutView(R.layout.activity_mytask)
public class MyTaskActivity extends BaseActivity {

	/**
	 * Reply code for the next request: 1 replaces the list and 2 appends to it.
	 */
	private int what =1;
	/**
	 * Set from each page-1 reply; pull-up compares page with it to decide whether to send another
	 * request.
	 */
	private int totalPage;
	@LPViewInject(R.id.listview)
	private PullToRefreshListView mPullToRefreshListView;
	private ListView listView;
	private MyTaskAdapter adapter;
	private int page = 1;
	private String userId;

	@Override
	protected void initView() {
		listView = mPullToRefreshListView.getRefreshableView();
		// BOTH allows both pull-down and pull-up; the mode is narrowed once the last page loads
		// and is reset to BOTH on every reload.
		mPullToRefreshListView.setMode(Mode.BOTH);
		adapter = new MyTaskAdapter(this);
		listView.setAdapter(adapter);
		// Shows the refreshing indicator half a second after setup instead of at once.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshListView.setRefreshing(true);
			}
		}, 500L);
	}

	@Override
	protected void initEvent() {
		mPullToRefreshListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						what = 1;
						page = 1;
						getData();
						mPullToRefreshListView.setMode(Mode.BOTH);
						
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						what = 2;
						// page is advanced before the check. With totalPage 3, a pull from page 3
						// makes page 4, so no request is sent and code 3 only stops the spinner.
						page++;
						if (page<=totalPage) {
							getData();
						}
						if (page>totalPage) {
							handler.sendEmptyMessage(3);
						}

					}
				});
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(MyTaskActivity.this,ThirdSharedActivity.class);
				Bundle bundle = new Bundle();
				// The click position is one ahead of the adapter index, so one is subtracted to
				// pick the task.
				bundle.putSerializable("SHARE", adapter.getDataList().get(position-1));
			    intent.putExtras(bundle);
			    startActivity(intent);
			}
		});
	}
	@SuppressWarnings("unused")
	@Override
	protected void updateUI(Message msg) {
		closeProgressDialog();
		switch (msg.what) {
		case BaseHttp.FAILURE:
			failureToast(msg.obj);
			// The refresh indicator is stopped on failure too, so it does not keep spinning.
			mPullToRefreshListView.onRefreshComplete();
			break;
		case 1:

			MyTaskListObj listDown = (MyTaskListObj) msg.obj;
			totalPage = listDown.getTotalPage();
			// A single page leaves nothing to pull up for, so only pull-down stays enabled.
			if (totalPage==1) {
				mPullToRefreshListView.setMode(Mode.PULL_FROM_START);
			}
			List<TaskObj> myTask = listDown.getMyTask();

			// A page-1 reply replaces the whole list instead of adding to it.
			adapter.getDataList().clear();
			adapter.getDataList().addAll(myTask);
			adapter.notifyDataSetChanged();
			mPullToRefreshListView.onRefreshComplete();
			break;
		case 2:
			MyTaskListObj listUp = (MyTaskListObj) msg.obj;
			// Once the last page arrives, only pull-down stays enabled.
			if (page == totalPage) {
				mPullToRefreshListView.onRefreshComplete();
				mPullToRefreshListView.setMode(Mode.PULL_FROM_START);
			}
			if (listUp != null) {
				adapter.getDataList().addAll(listUp.getMyTask());
				adapter.notifyDataSetChanged();
			}
			mPullToRefreshListView.onRefreshComplete();
			break;
		case 3:
			mPullToRefreshListView.onRefreshComplete();
			break;
		}
	}

	@LPOnClick({ R.id.back})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	private void getData() {
		// Sends the current what as the reply code and page as the page number; userId must
		// already be set by initData.
		new MyTaskHttp(handler, what,
				API.MY_TASK,
				MyTaskActivity.this, userId, page);
	}

	@Override
	protected void initData() {
		String user_Id = LPPrefUtils.getString(
				"USER_ID", "");
		userId = new String(Base64Coder.decode(user_Id));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the screen starts over at page 1 and turns pull-up back on.
		what = 1;
		page = 1;
		getData();
		mPullToRefreshListView.setMode(Mode.BOTH);
	}
}
