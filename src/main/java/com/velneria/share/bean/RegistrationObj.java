/*
 * Uses the same nested code, message and Data layout as RegistrationInfo. Its Infomation class
 * differs: it keeps playerExp as an int and adds a long today.
 */
package com.velneria.share.bean;

import java.util.HashMap;

public class RegistrationObj {
	public int code;
	public Data data;
	public String message;
	public class Data{
		public Infomation info;
		public HashMap<String,Integer>  cycledetail;
		public HashMap<String,Integer>  holiday;
		public HashMap<String,Integer>  cycleHoliday;
		public HashMap<String,Integer>  oldDay;
	}
	
	public class Infomation{
		public int dayReward;
		public int cycleNum;
		public int playerExp;
		public int cycle;
		public long lastVisiterTime;
		public int totleNum;
		public long today;
	}
}
