/*
 * Pairs a total_page count with a list of TotalObtionObj entries. The constructor takes total_page
 * first but assigns the list first; the order makes no difference because the two assignments do
 * not depend on each other.
 */
package com.velneria.share.bean;

import java.util.List;

public class TotalObtionListObj {

	private int total_page;
	private List<TotalObtionObj> totalObtion;

	public TotalObtionListObj() {
		super();
	}

	public TotalObtionListObj(int total_page, List<TotalObtionObj> totalObtion) {
		super();
		this.totalObtion = totalObtion;
		this.total_page = total_page;
	}

	public int getTotal_page() {
		return total_page;
	}

	public void setTotal_page(int total_page) {
		this.total_page = total_page;
	}

	public List<TotalObtionObj> getTotalObtion() {
		return totalObtion;
	}

	public void setTotalObtion(List<TotalObtionObj> totalObtion) {
		this.totalObtion = totalObtion;
	}

}
