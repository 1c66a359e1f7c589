/*
 * Wraps a code and a message around Data, which holds one Info record and four string-to-integer
 * maps.
 */
package com.velneria.share.bean;

import java.util.HashMap;

public class RegistrationInfo {
	public int code;
	public Data data;
	public String message;
	/**
	 * Data and Info are inner, non-static classes, so building one with new needs an enclosing
	 * RegistrationInfo instance.
	 */
	public class Data{
		public Info info;
		public HashMap<String,Integer>  cycledetail;
		public HashMap<String,Integer>  holiday;
		public HashMap<String,Integer>  cycleHoliday;
		public HashMap<String,Integer>  oldDay;
	}
	
	public class Info{
		public int dayReward;
		public int cycleNum;
		public long playerExp;
		public int cycle;
		public long lastVisiterTime;
		public int totleNum;
	}
}
