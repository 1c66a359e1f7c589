/*
 * Shows a paged task list with a rotating ad banner above it, and opens a task's share screen when
 * a row is tapped. Pull-down reloads the ads and page 1, and pull-up appends the next page while
 * page stays at or below totalPage. Requests get the shared handler plus a code (1 reload, 2
 * append, 3 ads), and updateUI switches on those same codes to replace the rows, append them, or
 * rebuild the banner. The banner's ADUtilMove is rebuilt on every ad response and paused or
 * resumed with the fragment's lifecycle.
 */
package com.velneria.share.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velneria.share.R;
import com.velneria.share.adapter.ADPagerAdapter;
import com.velneria.share.adapter.TaskAdapter;
import com.velneria.share.bean.TaskListObj;
import com.velneria.share.bean.TaskObj;
import com.velneria.share.besiness.http.API;
import com.velneria.share.besiness.http.AdvertHttp;
import com.velneria.share.besiness.http.TaskHttp;
import com.velneria.share.logic.ADUtilMove;
import com.velneria.share.logic.Base64Coder;
import com.velneria.share.logic.HorizontalViewPager;
import com.velneria.share.logic.PinYin;
import com.velneria.share.logic.ScreenUtils;
import com.velneria.share.logic.ViewHightandWight;
import com.velneria.share.ui.BaseFragment;
import com.velneria.share.ui.activity.ThirdSharedActivity;
import com.telratix.lpclasslibraries.utils.LPPrefUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务Fragment
 */
public class TaskFragment extends BaseFragment {
	/**
	 * 头部视图轮播viewpager
	 */
	private HorizontalViewPager ADviewpager;
	/**
	 * 任务列表
	 */
	private PullToRefreshListView mPullToRefreshListView;
	/**
	 * The inner ListView of the pull-to-refresh wrapper; the ad header, the adapter and the row
	 * click listener are all attached here rather than to the wrapper.
	 */
	private ListView listView;
	private TaskAdapter adapter;
	List<TaskObj> task;
	/**
	 * 页码
	 */
	private int page = 1,totalPage;
	/**
	 * Sent with every list request; totalPage, declared above, stays 0 until the first code-1
	 * response, so a pull-up before that rolls back at once.
	 */
	private int pageSize = 20;
	private String userId;
	/**
	 * Set only by getArea, which runs at the start of each pull-down before the page-1 request.
	 */
	private String userArea;
	/**
	 *  ADviewpager点所在壳容器
	 */
	private LinearLayout linerlayout_movie_point;
	private View HeadView;
	
	/**
	 * 轮播广告对象属性集合
	 */
	private ArrayList<TaskObj> ADdataList = null;
	/**
	 * 轮播广告控制对象
	 */
	private ADUtilMove mADUtilMove;
	/**
	 * 轮播广告适配器
	 */
	private ADPagerAdapter pageAdapter;

	@Override
	public int getContentView() {
		return R.layout.fragment_task;
	}

	@Override
	public void initView(View mFragmentView) {
		//获取视图
		mPullToRefreshListView=(PullToRefreshListView) mFragmentView.findViewById(R.id.listview);
		// Must be assigned before initViewPager below, which adds the ad header to this list.
		listView=mPullToRefreshListView.getRefreshableView();
		//初始化adapter
		adapter= new TaskAdapter(getActivity());
		//设置模式 上拉 下拉 都可以
		mPullToRefreshListView.setMode(Mode.BOTH);
		//延时
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshListView.setRefreshing(true);
			}
		}, 500);
		
		//头部轮播广告
		initViewPager();
	}
	
	@Override
	public void initData() {
		String user_Id= LPPrefUtils.getString("USER_ID", "");
		// The stored id is Base64; the decoded text is what the task and ad requests send.
		userId= new String(Base64Coder.decode(user_Id));
		listView.setAdapter(adapter);
		// First ad request; its reply arrives as code 3.
		HeadViewAD();
	}
	@Override
	public void initEvent() {
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
						//轮播广告下拉数据刷新
						HeadViewAD();
						//地址
						getArea();
						// Reset before the code-1 request, whose reply replaces the rows instead
						// of appending.
						page=1;
						//网络请求
						new TaskHttp(
								handler,
								1,
								API.HOME_PATH,
										page,pageSize,userArea,userId);
						// Restores pull-up, which the code-1 or code-2 handling turns off when no
						// further page exists.
						mPullToRefreshListView.setMode(Mode.BOTH);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Example: with totalPage 3 and page 3, page becomes 4, fails the check
						// and rolls back to 3, and only the spinner stops.
						page = page + 1;
						
						if (page <= totalPage) {//判断页码
							new TaskHttp(
									handler,
									2,
									API.HOME_PATH,
											page,pageSize,userArea,userId);
						} else {
							page--;
							mPullToRefreshListView.onRefreshComplete();
						}
					}
				});
		
		//根据回调点击跳转
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Intent mIntent= new Intent(getActivity(), ThirdSharedActivity.class);
				Bundle mBundle= new Bundle();
				// Position includes header rows, so two is subtracted to index the adapter's data;
				// one of those rows is the ad HeadView.
				mBundle.putSerializable("SHARE", adapter.getDataList().get(position-2));
				mIntent.putExtras(mBundle);
				startActivity(mIntent);
			}
		});
	}

	@Override
	protected void updateUI(Message msg) {
		switch (msg.what) {
		case 1:
			TaskListObj listDown = (TaskListObj) msg.obj;
			// A null result skips the list update, but the spinner is still stopped below.
			if (listDown != null) {
				//获取总页码
				totalPage = listDown.getTotalPage();
				//总页码位1
				if (totalPage == 1) {
					//设置模式
					mPullToRefreshListView
							.setMode(Mode.PULL_FROM_START);
				}
				// 获取总列表
				List<TaskObj> task = listDown.getTask();
				//清楚资源
				adapter.getDataList().clear();
				//赋值
				adapter.getDataList().addAll(task);
				//数据适配
				adapter.notifyDataSetChanged();
				}
			//下拉列表停止刷新
			mPullToRefreshListView.onRefreshComplete();
			break;
		case 2:
			// On the last page pull-up is switched off; e.g. with totalPage 3, loading page 3
			// leaves only pull-down.
			TaskListObj listUp = (TaskListObj) msg.obj;
			//页码等于总页码
			if (page == totalPage) {
				//上拉列表停止刷新
				mPullToRefreshListView.onRefreshComplete();
				//设置为下拉模式
				mPullToRefreshListView
						.setMode(Mode.PULL_FROM_START);
			}
			if (listUp != null) {
				//获取上拉总列表
				adapter.getDataList().addAll(listUp.getTask());
				//刷新适配数据
				adapter.notifyDataSetChanged();
			}
			//停止刷新
			mPullToRefreshListView.onRefreshComplete();
			break;
			//轮播广告
			case 3:
				// Ad reply: the ad adapter's list is refilled, then a new ADUtilMove drives the
				// timer, dots and touch handling for the pager.
				List<TaskObj> advert = (List<TaskObj>) msg.obj;
					if (advert != null) {
						//赋值
						pageAdapter.getDateList().clear();
						pageAdapter.getDateList().addAll(advert);
						ADdataList = pageAdapter.getDateList();
						/**
						 * viewPager统一控制对象
						 */
						mADUtilMove = new ADUtilMove(ADdataList,linerlayout_movie_point,getActivity(),
								handler,ADviewpager);
						// A new controller is built per reply; HeadViewAD stops the previous one
						// before requesting, so only one timer runs.
						mADUtilMove.initTimer();//轮播定时器
						mADUtilMove.addViewpgPoint();//设置底部小圆点
						mADUtilMove.viewpagerTouch();//设置touch事件点击回调
						ADviewpager.setAdapter(pageAdapter);
						ADviewpager.setOnPageChangeListener(new MyPageChangeListener());
						pageAdapter.notifyDataSetChanged();//刷新数据
					}
					break;
			case 100:
				// Advances the banner one page; onPageSelected maps the growing position back onto
				// a dot with a modulo.
				ADviewpager.setCurrentItem(ADviewpager.getCurrentItem() + 1);//切换选中的页
				break;
		}
	}
	
	/**
	 * 获取用户的地区
	 */
	private void getArea()
	{
		String aera=LPPrefUtils.getString("USER_AREA", "");
		String usetArea= new String(Base64Coder.decode(aera));
		userArea=PinYin.getCnASCII(usetArea);
	}
	
	/**
	 * 获取广告图片的固定高度  根据屏幕宽度动态设置高度
	 */
	private void getViewHight(){
		ViewHightandWight vhw=new ViewHightandWight();
		int screenWight=ScreenUtils.getScreenResolution(getActivity()).getWidth();
    	// Banner height is 3/8 of screen width, e.g. 1080 px wide gives 1080*3/8 = 405 px.
    	int screenHight=screenWight*3/8;
		vhw.getScreen(screenHight, ADviewpager);
	}

	/**
	 * 获取轮播广告
	 */
	private void HeadViewAD() {
		// Stops the running carousel before a new ad load replaces it in case 3.
		if (mADUtilMove != null) {
			mADUtilMove.stop();
		}
		new AdvertHttp(handler, 3, 
				API.ADVERT_PATH, userId, getActivity());//轮播广告http请求
	}

	/**
	 * 加载头部视图
	 */
	private void initViewPager() {
		HeadView=LayoutInflater.from(getActivity()).inflate(R.layout.fragment_task_headview_ad, null);
		ADviewpager=(HorizontalViewPager) HeadView.findViewById(R.id.adv_viewpager);
		linerlayout_movie_point=(LinearLayout) HeadView.findViewById(R.id.linerlayout_movie_point);
		getViewHight();
		pageAdapter = new ADPagerAdapter(getActivity(),handler);
		// Added here so the header exists before listView.setAdapter, as older ListView versions
		// reject headers added after an adapter is set.
		listView.addHeaderView(HeadView);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Pauses the carousel timer while the fragment is stopped; onResume restarts it.
		if (mADUtilMove != null)
			mADUtilMove.stop();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mADUtilMove != null)
			mADUtilMove.initTimer();
	}

	/**
	 * viewPager里面ViewPagerIndicator的小点的样式改变
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {


		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {// 用于判断切换到了哪一页，跟着这页图片的切换修改圆点排列
			if (ADdataList.size() != 0) {
				// Example: with 3 ads, page position 7 gives 7 % 3 = 1, so the second dot is
				// highlighted; the size check avoids dividing by zero.
				int currentPage = position % ADdataList.size();
				mADUtilMove.changeColorVpgPoint(currentPage);
			}
		}
	}
	
	/**
	 * 请求失败时停止刷新
	 */
	@Override
	public void failureToast(Object  object){
		super.failureToast(object);
		// Ends the spinner so a failed request does not leave the list stuck refreshing.
		mPullToRefreshListView.onRefreshComplete();
	}
	
}
