/*
 * Pairs a total_page count with one list of BalanceStateObj entries. Both the constructor and
 * setBalance store the given list reference, so a null list stays null and later changes by the
 * caller show through.
 */
package com.velneria.share.bean;

import java.util.List;

public class BalanceStateListObj {

	private int total_page;
	private List<BalanceStateObj> balance;

	public BalanceStateListObj() {
		super();
	}

	public BalanceStateListObj(int total_page, List<BalanceStateObj> balance) {
		super();
		this.balance = balance;
		this.total_page = total_page;
	}

	public int getTotal_page() {
		return total_page;
	}

	public void setTotal_page(int total_page) {
		this.total_page = total_page;
	}

	public List<BalanceStateObj> getBalance() {
		return balance;
	}

	public void setBalance(List<BalanceStateObj> balance) {
		this.balance = balance;
	}

}
