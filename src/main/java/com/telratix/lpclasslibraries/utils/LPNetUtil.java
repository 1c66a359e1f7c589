/*
 * Checks the active network reported by ConnectivityManager. With no active network,
 * getActiveNetworkInfo returns null and both checks return false.
 */
package com.telratix.lpclasslibraries.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class LPNetUtil {
	/**
	 * 网络是否可用
	 */
	public static boolean hasNetwork(Context context) {
		ConnectivityManager con = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo workinfo = con.getActiveNetworkInfo();
		return workinfo != null && workinfo.isAvailable();
	}

	/**
	 * 判断是否是wifi网络
	 */
	public static boolean isWifiNet(Context context) {
		ConnectivityManager con = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo workinfo = con.getActiveNetworkInfo();
		// isAvailable is not checked here, so the result depends only on the type of the active
		// network.
		return workinfo != null && workinfo.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
