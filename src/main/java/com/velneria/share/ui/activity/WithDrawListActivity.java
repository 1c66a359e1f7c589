/*
 * Lists the user's withdrawal records page by page with pull-to-refresh and opens the detail
 * screen for a tapped record. Pull-down requests page 1 and pull-up the next page through
 * WithDrawListHttp, while a tap sends a WithDrawDetailHttp request for that record's id. All three
 * report to the shared handler with what codes 1, 2 and 3, which updateUI uses to replace the
 * list, append to it or start WithdrawDetailActivity. page and totalPage are shared between the
 * listeners and updateUI, and pull-up is switched off once the last page is shown.
 */
package com.velneria.share.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velneria.share.R;
import com.velneria.share.adapter.WithDrawListAdapter;
import com.velneria.share.bean.BalanceStateListObj;
import com.velneria.share.bean.BalanceStateObj;
import com.velneria.share.besiness.http.API;
import com.velneria.share.besiness.http.BaseHttp;
import com.velneria.share.besiness.http.WithDrawDetailHttp;
import com.velneria.share.besiness.http.WithDrawListHttp;
import com.velneria.share.logic.Base64Coder;
import com.velneria.share.ui.BaseActivity;
import com.telratix.lpclasslibraries.utils.LPPrefUtils;
import com.telratix.lpclasslibraries.view.annotation.LPLayoutView;
import com.telratix.lpclasslibraries.view.annotation.LPViewInject;

import java.util.List;

@LPLayoutView(R.layout.activity_balance_statement)
public class WithDrawListActivity extends BaseActivity implements OnClickListener {

	@LPViewInject(R.id.back)
	private ImageView back;

	@LPViewInject(R.id.listview)
	private PullToRefreshListView mPullToRefreshListView;
	
	private ListView listView;
	private WithDrawListAdapter adapter;
	/**
	 * 1-based index of the last requested page; each request asks for pageSize rows.
	 */
	private int page = 1;
	private int pageSize = 20;
	/**
	 * Page count from the latest first-page result; while it is 0, every pull-up is undone at
	 * once.
	 */
	private int totalPage;

	@Override
	protected void initView() {
		listView = mPullToRefreshListView.getRefreshableView();
		adapter = new WithDrawListAdapter(this);
		mPullToRefreshListView.setMode(Mode.BOTH);
		// Posting the refresh lets the pull-down listener fetch page 1 after setup has returned.
		handler.postDelayed(new Runnable() {
			public void run() {
				mPullToRefreshListView.setRefreshing(true);
			}
		}, 500);
	}

	private String userId;
	
	@Override
	protected void initData() {
		String user_Id = LPPrefUtils.getString("USER_ID", "");
		// USER_ID is kept Base64-encoded; the decoded text is sent with both list and detail
		// requests.
		userId = new String(Base64Coder.decode(user_Id));
		 listView.setAdapter(adapter);

	}

	@Override
	protected void initEvent() {
		back.setOnClickListener(this);
		mPullToRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {//下拉刷新
				page = 1;
				new WithDrawListHttp(handler, 1, API.WITHDRAW_LIST, userId, pageSize, page);
				// Restores pull-up in case an earlier result limited the list to pull-down.
				mPullToRefreshListView.setMode(Mode.BOTH);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {//上拉加载
				// Past the last page the increment is undone: with totalPage 2 and page 2, page
				// goes to 3, fails the check and drops back to 2.
				page++;
				if (page <= totalPage) {
					new WithDrawListHttp(handler, 2, API.WITHDRAW_LIST, userId, pageSize, page);
				} else {
					page--;
					mPullToRefreshListView.onRefreshComplete();
				}
			}
		});
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				List<BalanceStateObj> list = adapter.getDataList();
				// The click position runs one ahead of the data list, so position 1 reads entry 0.
				BalanceStateObj balanceStateObj = list.get(position - 1);
				String id2 = balanceStateObj.getId();
				// Code 3 sends the reply to updateUI, which opens the detail screen with the
				// fetched record.
				new WithDrawDetailHttp(handler, 3, API.WITHDRAW_DETAIL, userId, id2);
			}
		});
	}

	@Override
	protected void updateUI(Message msg) {
		switch (msg.what) {
		case BaseHttp.FAILURE:
			mPullToRefreshListView.onRefreshComplete();
			break;
		case 1:
			BalanceStateListObj money_down = (BalanceStateListObj) msg.obj;
			if (money_down != null) {
				totalPage = money_down.getTotal_page();
				if (totalPage == 1) {
					mPullToRefreshListView.setMode(Mode.PULL_FROM_START);
				}
				List<BalanceStateObj> list = money_down.getBalance();
				
				//提示没有提现记录
				
				Toast toast = Toast.makeText(this, "没有提现记录", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				if (list.isEmpty()) {
					toast.show();
				}
				// Page 1 replaces whatever was shown, keeping the adapter in step with page being
				// reset to 1.
				adapter.getDataList().clear();
				adapter.getDataList().addAll(list);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
			mPullToRefreshListView.onRefreshComplete();
			
			break;
		case 2:
			BalanceStateListObj money_up = (BalanceStateListObj) msg.obj;
			// When the page just loaded is the last, e.g. 4 of 4, pull-up is turned off.
			if (totalPage == page) {
				mPullToRefreshListView.onRefreshComplete();
				mPullToRefreshListView.setMode(Mode.PULL_FROM_START);
			}
			if (money_up != null) {
				adapter.getDataList().addAll(money_up.getBalance());
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
			mPullToRefreshListView.onRefreshComplete();
			break;
		case 3:
			BalanceStateObj balance = (BalanceStateObj) msg.obj;
			Bundle bundle = new Bundle();
			bundle.putSerializable("WITHDRAW_DETAIL", balance);
			Intent intent = new Intent(this, WithdrawDetailActivity.class);
			intent.putExtras(bundle);
			// Code 2 makes WithdrawDetailActivity hide its btn_success button.
			intent.putExtra("code", 2);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		}
	}
}
