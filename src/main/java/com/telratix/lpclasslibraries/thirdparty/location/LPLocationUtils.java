/*
 * Static lookup over the map that the Baidu listener fills; getLocationInfo returns null for a
 * mode not yet stored and "" for a null mode.
 */
package com.telratix.lpclasslibraries.thirdparty.location;

import java.util.HashMap;

public class LPLocationUtils {
	protected static HashMap<LPLocationMode, String> locationInfo = new HashMap<LPLocationMode, String>();

	/**
	 * 获取定位信息
	 */
	public static String getLocationInfo(LPLocationMode locationMode) {
		String result = "";
		if (locationMode != null) {
			result = locationInfo.get(locationMode);
		}
		return result;
	}
}
