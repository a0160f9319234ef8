/*
 * Wraps an ArrayList of MyTaskItemVo on top of RootVo. The list is null until setLists is called.
 */
package com.pridenix.hljtv.beans;

import java.util.ArrayList;

/**
 *我的任务列表vo
 */
public class MyTaskListVo extends RootVo{
	private ArrayList<MyTaskItemVo> lists;

	public ArrayList<MyTaskItemVo> getLists() {
		return lists;
	}
	public void setLists(ArrayList<MyTaskItemVo> lists) {
		this.lists = lists;
	}
}
