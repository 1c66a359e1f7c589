/*
 * Sets a view's width and pixel height through RelativeLayout.LayoutParams. The cast throws
 * ClassCastException if the view's parent is not a RelativeLayout, and the code fails if the view
 * has no layout params yet.
 */
package com.velneria.share.logic;

import android.view.View;
import android.widget.RelativeLayout;

/*
 * @function:定义view的高和宽 
 */
public class ViewHightandWight {
	/**
	* 宽度填满父布局，设置高度
	*/
	public void getScreen(int num, View v) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v
				.getLayoutParams();
		params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		params.height = num;
		v.setLayoutParams(params);
	}

	/**
	 * 宽度为1的竖线，设置高度
	 */
	public void getLineHeight(int num, View v) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v
				.getLayoutParams();
		// A fixed width of 1 pixel draws a vertical divider line.
		params.width = 1;
		params.height = num;
		v.setLayoutParams(params);
	}
	/**
	 * 定义view的宽和高
	 */
	public void getLineWeight(int num, View v) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v
				.getLayoutParams();
		// Produces the same result as getScreen.
		params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		params.height = num;
		v.setLayoutParams(params);
	}

}
