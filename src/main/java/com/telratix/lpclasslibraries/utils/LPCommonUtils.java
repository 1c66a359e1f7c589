/*
 * Small helpers built on the application context: string resource lookup and running code on the
 * main thread.
 */
package com.telratix.lpclasslibraries.utils;

import android.os.Looper;

import com.telratix.lpclasslibraries.global.LPApplication;

public class LPCommonUtils {

	/**
	 * 获取字符串资源
	 */
	public static String getString(int resId) {
		return LPApplication.getContext().getString(resId);
	}

	/**
	 * 在主线程执行：已在主线程则直接执行
	 */
	public static void runOnUIThread(Runnable runnable) {
		// Runs inline when already on the main thread; from any other thread it is queued and this
		// method returns before it runs.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			LPApplication.getMainHandler().post(runnable);
		}
	}
}
