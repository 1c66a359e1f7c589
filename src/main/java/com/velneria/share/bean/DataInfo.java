/*
 * Holds a dayType, a value and a time, and toString prints all three.
 */
package com.velneria.share.bean;

public class DataInfo {
	public int dayType;
	public long value;
	public long time;
	@Override
	public String toString() {
		return "DataInfo [dayType=" + dayType + ", value=" + value + ", time="
				+ time + "]";
	}
	
	
}
