/*
 * Holds one page of WeekFragmentObj entries with the current page number and the total_page count,
 * alongside whatever it inherits from TotalListObj.
 */
package com.velneria.share.bean;

import java.util.List;

/**
 * 周榜排行集合
 * 
 */
public class WeekListObj extends TotalListObj {
	private int page;
	private int total_page;
	private List<WeekFragmentObj> weekList;

	public WeekListObj() {
		super();
	}

	/**
	 * super() runs the parent's no-argument constructor before the three fields are set; the list
	 * is stored by reference.
	 */
	public WeekListObj(int page, int total_page, List<WeekFragmentObj> weekList) {
		super();
		this.page = page;
		this.total_page = total_page;
		this.weekList = weekList;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public List<WeekFragmentObj> getWeekList() {
		return weekList;
	}

	public int getTotal_page() {
		return total_page;
	}

	public void setTotal_page(int total_page) {
		this.total_page = total_page;
	}

	public void setWeekList(List<WeekFragmentObj> weekList) {
		this.weekList = weekList;
	}

}
