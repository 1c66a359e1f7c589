package com.telratix.lpclasslibraries.thirdparty.location;

/**
 * 获取的位置信息，我们支持的获取方式
 */
public enum LPLocationMode {

	/**
	 * 城市名称
	 */
	CITY_NAME,
	/**
	 * 城市详情
	 */
	CITY_DETAILS
};
