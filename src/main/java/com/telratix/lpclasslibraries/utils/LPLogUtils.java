/*
 * Forwards error-level log messages to Android's Log.
 */
package com.telratix.lpclasslibraries.utils;

import android.util.Log;

public class LPLogUtils {

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
