/*
 * A thin wrapper over the "property_config" SharedPreferences file. getInstance builds a new
 * wrapper on each call, and every wrapper reads and writes that same file.
 */
package com.velneria.share.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置（最近使用的银行卡、签到日期、分享记录等）
 */
public class PropertyConfig {

	private SharedPreferences sp;

	private PropertyConfig(Context context) {
		sp = context.getApplicationContext().getSharedPreferences("property_config", Context.MODE_PRIVATE);
	}

	public static PropertyConfig getInstance(Context context) {
		return new PropertyConfig(context);
	}

	public void save(String key, String value) {
		// commit writes synchronously before it returns.
		sp.edit().putString(key, value).commit();
	}

	public void save(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public String getString(String key) {
		// A missing key reads as "" here, and as false in getBoolean.
		return sp.getString(key, "");
	}

	public boolean getBoolean(String key) {
		return sp.getBoolean(key, false);
	}

}
