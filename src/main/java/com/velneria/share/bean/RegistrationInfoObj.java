/*
 * Gathers the day, cycle, reward and timing values of one record, plus a list of DataInfo entries.
 */
package com.velneria.share.bean;

import java.util.List;

public class RegistrationInfoObj {

	public int dayType;
	public long lastVisiterTime;
	public long dayReward;
	public long dayNum;
	public int cycleNum;
	public long playerExp;
	public int cycle;
	public int totleNum;
	public long reward;
	public long nextReward;
	public long nextTime;
	public List<DataInfo> list;

}
