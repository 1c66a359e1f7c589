/*
 * Drives a home-screen banner carousel: it builds one indicator dot per item in listData inside
 * the given LinearLayout, highlights the dot for the current page, and runs a Timer that posts
 * message what 100 to mHandler every 5 seconds so the handler can advance ADviewpager. Touching
 * the pager stops the timer, and lifting or cancelling the touch restarts it with a fresh 5-second
 * delay, so auto-scroll only resumes after the finger is lifted.
 */
package com.velneria.share.logic;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velneria.share.R;
import com.velneria.share.bean.TaskObj;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * APP首页广告图轮播的工具包
 */

public class ADUtilMove {
	private ArrayList<TaskObj> listData;
	private LinearLayout linerlayout_movie_point;
	private Context context;
	private Handler mHandler;
	private ViewPager ADviewpager;
	/**
	 * Only one timer runs at a time; initTimer and stop replace or clear this reference.
	 */
	public Timer timer;

	public ADUtilMove(ArrayList<TaskObj> aDdataList,
			LinearLayout linerlayout_movie_point, Context context,
			Handler mHandler, ViewPager ADviewpager) {
		this.listData = aDdataList;
		this.linerlayout_movie_point = linerlayout_movie_point;
		this.context = context;
		this.mHandler = mHandler;
		this.ADviewpager = ADviewpager;
	}

	/**
	 * 动态添加viewpager的点点
	 */
	public void addViewpgPoint() {
		// Clearing first keeps repeated calls from stacking a second set of dots onto the old
		// ones.
		linerlayout_movie_point.removeAllViews();
		if (context != null) {
			for (int i = 0; i < listData.size(); i++) {
				ImageView iv = new ImageView(context);
				iv.setImageResource(R.drawable.ic_focus);
				iv.setPadding(5, 0, 5, 0);
				linerlayout_movie_point.addView(iv);
			}
			// The first page starts selected; with an empty list the call changes nothing.
			changeColorVpgPoint(0);
		}
	}

	/**
	 * 改变viewpager点点选中与非选中的颜色
	 * 
	 * @param index
	 */
	public void changeColorVpgPoint(int index) {
		// Every dot is reset to the unselected image first, so the previous selection never has to
		// be tracked.
		for (int i = 0; i < listData.size(); i++) {
			ImageView imageView = null;
			imageView = (ImageView) linerlayout_movie_point.getChildAt(i);
			if (imageView != null) {
				imageView.setImageResource(R.drawable.ic_focus);
			}
		}
		if (listData.size() > 0) {
			ImageView imageView = null;
			// An index past the last dot returns null from getChildAt and is skipped rather than
			// failing.
			imageView = (ImageView) linerlayout_movie_point.getChildAt(index);
			if (imageView != null) {
				imageView.setImageResource(R.drawable.ic_focus_select);
			}
		}
	}

	/**
	 * 启动轮播图的定时器
	 */
	public void initTimer() {
		// Cancelling the old timer before creating a new one prevents two timers from posting
		// double ticks.
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// 循环轮播
				mHandler.sendEmptyMessage(100);
			}
		}, 5000, 5000);
	}

	/**
	 * 停止timer
	 */
	public void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * 
	 * 监听用户有没有手指操作viewpager，休息5秒，然后无操作，就继续滚动轮播图的定时器
	 */
	public void viewpagerTouch() {
		ADviewpager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// DOWN and MOVE both stop the timer (repeat calls are harmless because of the null
				// check), so no page change fights the user's drag.
				if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					initTimer();
				} else {
					stop();
				}
				// Returning false leaves the event unconsumed, so the ViewPager still handles the
				// swipe itself.
				return false;
			}
		});
	}

}
