/*
 * Pairs a total page count with a list of TaskObj that is reached through getTask and setTask. The
 * constructor's list parameter is named myTask, but it fills the field task.
 */
package com.velneria.share.bean;

import java.util.List;

/**
 * 任务总列表
 */
public class TaskListObj {

	private int totalPage;
	private List<TaskObj> task;

	public TaskListObj() {
		super();
	}

	public TaskListObj(int totalPage, List<TaskObj> myTask) {
		super();
		this.totalPage = totalPage;
		this.task = myTask;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public List<TaskObj> getTask() {
		return task;
	}

	public void setTask(List<TaskObj> task) {
		this.task = task;
	}

}
