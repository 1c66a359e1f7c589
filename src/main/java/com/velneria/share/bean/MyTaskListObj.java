/*
 * Pairs a total page count with a list of TaskObj. The list lives in the field mTask but is
 * reached through getMyTask and setMyTask.
 */
package com.velneria.share.bean;

import java.util.List;

public class MyTaskListObj {

	private int totalPage;
	private List<TaskObj> mTask;

	public MyTaskListObj() {
		super();
	}

	public MyTaskListObj(int totalPage, List<TaskObj> task) {
		super();
		this.totalPage = totalPage;
		this.mTask = task;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public List<TaskObj> getMyTask() {
		return mTask;
	}

	public void setMyTask(List<TaskObj> myTask) {
		this.mTask = myTask;
	}

}
