// Stand-in for the Tencent Weibo SDK: token storage (SharedPreferences "ANDROID_SDK") and the SDK's config.properties.
package com.tencent.weibo.sdk.android.api.util;

import android.content.Context;

import java.util.Properties;

public class Util {
	private static final String PREFS = "ANDROID_SDK";
	private static Properties config;

	public static Properties getConfig() {
		if (config == null) {
			config = new Properties();
			config.setProperty("APP_KEY", "801000000");
			config.setProperty("APP_KEY_SEC", "YOUR_TWEIBO_APP_SECRET");
		}
		return config;
	}

	public static void saveSharePersistent(Context context, String key, String value) {
		context.getSharedPreferences(PREFS, 0).edit().putString(key, value).commit();
	}

	public static String getSharePersistent(Context context, String key) {
		return context.getSharedPreferences(PREFS, 0).getString(key, "");
	}

	public static void clearSharePersistent(Context context) {
		context.getSharedPreferences(PREFS, 0).edit().clear().commit();
	}

	/**
	 * This stub returns a fixed loopback address instead of the device's network address.
	 */
	public static String getLocalIPAddress(Context context) {
		return "127.0.0.1";
	}
}
