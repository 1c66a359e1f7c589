/*
 * Gets one location fix from the Baidu location SDK and stores the city name and address text in
 * the shared map of LPLocationUtils, where callers read them by mode. Building an instance starts
 * the client at once. The listener stops the client after its first callback, so another fix needs
 * a new instance.
 */
package com.telratix.lpclasslibraries.thirdparty.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位
 */
public class LPBaiduLocation {

	/**
	 * 定位客户端
	 */
	private LocationClient mLocationClient;

	/**
	 * 构造器
	 */
	public LPBaiduLocation(Context main) {
		mLocationClient = new LocationClient(main);
		mLocationClient.registerLocationListener(new LPBaiduLocationListener());
		initLocation();
	}

	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	class LPBaiduLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			String city = location.getCity();
			String cityDetails = location.getAddrStr();
			// A null field leaves the value from an earlier fix in the map unchanged.
			if (city != null) {
				LPLocationUtils.locationInfo.put(LPLocationMode.CITY_NAME, city);
			}
			if (cityDetails != null) {
				LPLocationUtils.locationInfo.put(LPLocationMode.CITY_DETAILS, cityDetails);
			}
			mLocationClient.stop();
		}
	}
}
