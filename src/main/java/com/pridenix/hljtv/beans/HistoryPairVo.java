/*
 * Holds a list of HistoryPairInfoVo and a hasnext text flag on a RootVo subclass.
 */
package com.pridenix.hljtv.beans;

import java.util.ArrayList;

// 回复实体类
public class HistoryPairVo  extends RootVo  {
	
	/**
	 * hasnext defaults to "true" and lists to an empty list, so both getters return non-null
	 * values unless a setter passes null.
	 */
	private String hasnext="true";

	private ArrayList<HistoryPairInfoVo> lists = new ArrayList<HistoryPairInfoVo>();

	public String getHasnext() {
		return hasnext;
	}

	public void setHasnext(String hasnext) {
		this.hasnext = hasnext;
	}

	public ArrayList<HistoryPairInfoVo> getLists() {
		return lists;
	}

	public void setLists(ArrayList<HistoryPairInfoVo> lists) {
		this.lists = lists;
	}

	
}
