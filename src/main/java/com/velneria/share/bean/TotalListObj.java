package com.velneria.share.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史排行集合: TotalRankFragment 用 WeekRankHttp 取历史排行, 得到的 WeekListObj 就是它
 */
public abstract class TotalListObj {

	public abstract int getTotal_page();

	public abstract List<WeekFragmentObj> getWeekList();

	public List<TotalFragmentObj> getTotalList() {
		return new ArrayList<TotalFragmentObj>(getWeekList());
	}

}
