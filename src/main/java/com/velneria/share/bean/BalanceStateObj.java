/*
 * Serializable data holder for one withdrawal record: the card and its bank, the request time, the
 * month used for grouping, the review status, and the requested, credited and minimum amounts.
 */
package com.velneria.share.bean;

import java.io.Serializable;

/**
 * 提现记录
 */
public class BalanceStateObj implements Serializable {

	/**
	 * A fixed serial version keeps serialized instances readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String card; // 银行卡号
	private String cardsource; // 开户银行
	private long beginTime; // 提现时间
	private String month; // 提现月份（列表分组）
	private int status; // 0审核中 1已完成
	private double money;
	private double drawmoney; // 提现金额
	private double realMoney; // 实际到账
	private double miniMoney; // 最低提现金额

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCard() {
		return card;
	}

	public void setCard(String card) {
		this.card = card;
	}

	public String getCardsource() {
		return cardsource;
	}

	public void setCardsource(String cardsource) {
		this.cardsource = cardsource;
	}

	public long getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public double getDrawmoney() {
		return drawmoney;
	}

	public void setDrawmoney(double drawmoney) {
		this.drawmoney = drawmoney;
	}

	public double getRealMoney() {
		return realMoney;
	}

	public void setRealMoney(double realMoney) {
		this.realMoney = realMoney;
	}

	public double getMiniMoney() {
		return miniMoney;
	}

	public void setMiniMoney(double miniMoney) {
		this.miniMoney = miniMoney;
	}

}
