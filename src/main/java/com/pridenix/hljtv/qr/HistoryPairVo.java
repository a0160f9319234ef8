/*
 * Paged result holder on top of BaseVo. lists holds HistoryPairInfoVo items, and hasnext is a
 * string flag that stays "true" until setHasnext replaces it.
 */
package com.pridenix.hljtv.qr;

import com.pridenix.hljtv.activity.interactive.BaseVo;

import java.util.ArrayList;

public class HistoryPairVo extends BaseVo{
	//判断是否有下一页
	private String hasnext ="true";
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
