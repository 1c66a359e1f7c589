/*
 * ViewPager that stops its parent from intercepting touches while a drag is mostly horizontal.
 */
package com.velneria.share.logic;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 列表头部的广告ViewPager：横向滑动时不让父控件（下拉刷新列表）拦截
 */
public class HorizontalViewPager extends ViewPager {

	private float downX, downY;

	public HorizontalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// Dragging 30px across and 10px down keeps the parent out; 5px across and 20px down
			// lets the parent take over.
			getParent().requestDisallowInterceptTouchEvent(
					Math.abs(ev.getX() - downX) >= Math.abs(ev.getY() - downY));
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

}
