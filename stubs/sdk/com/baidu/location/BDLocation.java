// Stand-in for the Baidu location SDK (com.baidu.location): a location fix with its city and address.
package com.baidu.location;

public class BDLocation {
	private final String city;
	private final String addrStr;

	public BDLocation(String city, String addrStr) {
		this.city = city;
		this.addrStr = addrStr;
	}

	public String getCity() {
		return city;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
