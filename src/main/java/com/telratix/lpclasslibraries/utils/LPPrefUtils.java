/*
 * Reads and writes single values in the app's private preferences file named "config", fetching
 * that file from the application context on every call.
 */
package com.telratix.lpclasslibraries.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.telratix.lpclasslibraries.global.LPApplication;

/**
 * SharedPreferences工具
 */
public class LPPrefUtils {
	private static final String SP_NAME = "config";

	private static SharedPreferences getSP() {
		return LPApplication.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(String key, String defValue) {
		return getSP().getString(key, defValue);
	}

	public static void putString(String key, String value) {
		// commit writes synchronously on the calling thread, so the value is stored when the
		// method returns.
		getSP().edit().putString(key, value).commit();
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return getSP().getBoolean(key, defValue);
	}

	public static void putBoolean(String key, boolean value) {
		getSP().edit().putBoolean(key, value).commit();
	}

	public static void putInt(String key, int value) {
		getSP().edit().putInt(key, value).commit();
	}

	/**
	 * 清空所有保存的值
	 */
	public static void clearSP() {
		// Removes every key in this one preferences file only.
		getSP().edit().clear().commit();
	}
}
