/*
 * Holds one row of earnings: effective and ineffective scan counts, forwarding income, scan income
 * from forwards, and invite income. The date is kept both as one date string and as separate year,
 * month and day strings. These date fields are independent, so setting date does not update year,
 * month or day, and setting those does not update date. inviteIncome is public with no accessors,
 * while all other fields are private behind getter and setter pairs.
 */
package com.velneria.share.bean;

public class TotalObtionObj {

	private int effective_scan_num;
	private int ineffective_scan_num;
	private double forward_scan_income;
	private double forwardIncome;
	private String date;
	private String title;
	private String year;
	private String month;
	private String day;
    public double inviteIncome;
	public TotalObtionObj() {
		super();
	}

	/**
	 * forwardIncome comes before forward_scan_income here, the reverse of the field order; both
	 * are doubles, so swapping them compiles without error.
	 */
	public TotalObtionObj(int effective_scan_num, int ineffective_scan_num,
			double forwardIncome, double forward_scan_income, String date,
			String title, String year, String month, String day, double inviteIncome) {
		super();
		this.inviteIncome = inviteIncome;
		this.effective_scan_num = effective_scan_num;
		this.ineffective_scan_num = ineffective_scan_num;
		this.forward_scan_income = forward_scan_income;
		this.forwardIncome = forwardIncome;
		this.date = date;
		this.title = title;
		this.year = year;
		this.month = month;
		this.day = day;
	}

	public int getEffective_scan_num() {
		return effective_scan_num;
	}

	public void setEffective_scan_num(int effective_scan_num) {
		this.effective_scan_num = effective_scan_num;
	}

	public int getIneffective_scan_num() {
		return ineffective_scan_num;
	}

	public void setIneffective_scan_num(int ineffective_scan_num) {
		this.ineffective_scan_num = ineffective_scan_num;
	}

	public double getForwardIncome() {
		return forwardIncome;
	}

	public void setForwardIncome(double forwardIncome) {
		this.forwardIncome = forwardIncome;
	}

	public double getForward_scan_income() {
		return forward_scan_income;
	}

	public void setForward_scan_income(double forward_scan_income) {
		this.forward_scan_income = forward_scan_income;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

}
