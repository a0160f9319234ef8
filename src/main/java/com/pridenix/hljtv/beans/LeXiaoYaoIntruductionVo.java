/*
 * Carries a list of IntruductionVo. Its parent is the BaseVo in activity.interactive, a different
 * class from the BaseVo that FootPrintListVo extends.
 */
package com.pridenix.hljtv.beans;

import java.util.ArrayList;

public class LeXiaoYaoIntruductionVo extends com.pridenix.hljtv.activity.interactive.BaseVo{
	
	private ArrayList<IntruductionVo> lists;

	public ArrayList<IntruductionVo> getLists() {
		return lists;
	}

	public void setLists(ArrayList<IntruductionVo> lists) {
		this.lists = lists;
	}
	
	
}
