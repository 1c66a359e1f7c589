/*
 * Data holder for a user profile: account, nickname, sex, area, avatar, balance, level and
 * experience, income and reward totals, plus invite details.
 */
package com.velneria.share.bean;

/**
 * 用户信息
 */
public class UserInfoObj {

	private String id; // 用户账号（手机号）
	private String name; // 昵称
	private String sex;
	private String area; // 地区
	private String avatar; // 头像
	private double money; // 账户余额
	private String level; // 等级
	private int exp; // 经验
	private int level_exp; // 当前等级总经验
	private double income; // 总收益
	private double reward; // 扫描奖励
	private double forreward; // 转发奖励
	/**
	 * Unlike the other fields, inviteCode and inviteNum are public and have no accessors, so they
	 * are read and written directly.
	 */
	public String inviteCode; // 邀请码
	public int inviteNum; // 邀请人数

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public int getExp() {
		return exp;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	public int getLevel_exp() {
		return level_exp;
	}

	public void setLevel_exp(int level_exp) {
		this.level_exp = level_exp;
	}

	public double getIncome() {
		return income;
	}

	public void setIncome(double income) {
		this.income = income;
	}

	public double getReward() {
		return reward;
	}

	public void setReward(double reward) {
		this.reward = reward;
	}

	public double getForreward() {
		return forreward;
	}

	public void setForreward(double forreward) {
		this.forreward = forreward;
	}

}
