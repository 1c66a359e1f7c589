/*
 * Data holder for one ranking row: rank, name, level, avatar and income; WeekFragmentObj extends
 * it with an id and the income for one period.
 */
package com.velneria.share.bean;

/**
 * 历史排行item
 */
public class TotalFragmentObj {

	private int rank;
	private String name;
	private String level;
	private String avatar;
	private double income;

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public double getIncome() {
		return income;
	}

	public void setIncome(double income) {
		this.income = income;
	}

}
