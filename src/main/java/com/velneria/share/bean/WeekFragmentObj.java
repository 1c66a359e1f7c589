package com.velneria.share.bean;

/**
 * 周榜、季度榜排行item
 */
public class WeekFragmentObj {

	private String id;
	private int rank; // 名次
	private String name;
	private String level;
	private String avatar;
	private double weekIncome; // 收益

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	public double getWeekIncome() {
		return weekIncome;
	}

	public void setWeekIncome(double weekIncome) {
		this.weekIncome = weekIncome;
	}

}
