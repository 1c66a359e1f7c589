/*
 * Ranking row for periodic boards: inherits the TotalFragmentObj fields and adds an id and the
 * income for the period.
 */
package com.velneria.share.bean;

/**
 * 周榜、季度榜排行item (历史排行item 加上 id 和本期收益)
 */
public class WeekFragmentObj extends TotalFragmentObj {

	private String id;
	private double weekIncome; // 收益

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public double getWeekIncome() {
		return weekIncome;
	}

	public void setWeekIncome(double weekIncome) {
		this.weekIncome = weekIncome;
	}

}
