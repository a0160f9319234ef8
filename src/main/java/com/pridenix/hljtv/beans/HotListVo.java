/*
 * Carries one list of CommentItemVo on a RootVo subclass; the list is null until setList is
 * called.
 */
package com.pridenix.hljtv.beans;

import java.util.ArrayList;

public class HotListVo extends RootVo {
	/**
	 * 热评列表
	 */
	private ArrayList<CommentItemVo> list;

	public ArrayList<CommentItemVo> getList() {
		return list;
	}

	public void setList(ArrayList<CommentItemVo> list) {
		this.list = list;
	}
	
}
