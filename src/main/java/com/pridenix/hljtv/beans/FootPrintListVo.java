/*
 * Holds a hasnext text flag and a list of FootPrintVo entries on a BaseVo subclass.
 */
package com.pridenix.hljtv.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

/**
 * 我的足迹返回的对象值
 */
public class FootPrintListVo extends BaseVo {
	private String hasnext;
	/**
	 * fastjson binds the JSON key "json" to this list, not the field name "list".
	 */
	@JSONField(name = "json")
	private ArrayList<FootPrintVo> list;

	public ArrayList<FootPrintVo> getList() {
		return list;
	}

	public void setList(ArrayList<FootPrintVo> list) {
		this.list = list;
	}

	public String getHasnext() {
		return hasnext;
	}

	public void setHasnext(String hasnext) {
		this.hasnext = hasnext;
	}

}
