/*
 * Turns on the location flag before the base onCreate runs, then sets up the image loader.
 */
package com.velneria.share;

import com.telratix.lpclasslibraries.global.LPApplication;

/**
 * 应用入口：开启定位，初始化图片加载
 */
public class MyApplication extends LPApplication {

	@Override
	public void onCreate() {
		mIsLocation = true;
		super.onCreate();
		initImageLoader(this);
	}

}
