/*
 * Carries five double amounts: forwardIncome, income, money, scanIncome and inviteIncome, filled
 * by the five-argument constructor or set one at a time. The first four are private behind getter
 * and setter pairs, while inviteIncome is a public field with no accessors.
 */
package com.velneria.share.bean;

import java.io.Serializable;

public class MyObtionObj implements Serializable {

	private static final long serialVersionUID = 1L;

	private double forwardIncome;
	private double income;
	private double money;
	private double scanIncome;
    public double  inviteIncome;
	public MyObtionObj() {
		super();
	}

	/**
	 * Parameter order is forwardIncome, income, money, scanIncome, inviteIncome; all five are
	 * doubles, so passing two of them in the wrong order still compiles.
	 */
	public MyObtionObj(double forwardIncome, double income, double money,
			double scanIncome,double inviteIncome) {
		super();
		this.inviteIncome = inviteIncome;
		this.forwardIncome = forwardIncome;
		this.income = income;
		this.money = money;
		this.scanIncome = scanIncome;
	}

	public double getForwardIncome() {
		return forwardIncome;
	}

	public void setForwardIncome(double forwardIncome) {
		this.forwardIncome = forwardIncome;
	}

	public double getIncome() {
		return income;
	}

	public void setIncome(double income) {
		this.income = income;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public double getScanIncome() {
		return scanIncome;
	}

	public void setScanIncome(double scanIncome) {
		this.scanIncome = scanIncome;
	}

}
