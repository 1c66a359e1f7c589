package com.velneria.share.bean;

import java.util.List;

/**
 * 历史排行集合
 */
public class TotalListObj {

	private int total_page;
	private List<TotalFragmentObj> totalList;

	public int getTotal_page() {
		return total_page;
	}

	public void setTotal_page(int total_page) {
		this.total_page = total_page;
	}

	public List<TotalFragmentObj> getTotalList() {
		return totalList;
	}

	public void setTotalList(List<TotalFragmentObj> totalList) {
		this.totalList = totalList;
	}

}
