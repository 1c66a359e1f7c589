/*
 * City name plus the index letter that AreaAdapter compares between neighbouring rows to place
 * group headers.
 */
package com.velneria.share.bean;

/**
 * 城市：名字和索引字母
 */
public class CityObj {

	private String cityName;
	private String nameSort;

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getNameSort() {
		return nameSort;
	}

	public void setNameSort(String nameSort) {
		this.nameSort = nameSort;
	}

}
