// Stand-in for the Baidu location SDK (com.baidu.location): the options a LocationClient is started with
// (the stand-in device always has its address and needs no GPS).
package com.baidu.location;

public class LocationClientOption {

	/**
	 * Ignored here, unlike the SDK, which applies the options.
	 */
	public void setIsNeedAddress(boolean isNeedAddress) {
	}

	public void setOpenGps(boolean openGps) {
	}
}
