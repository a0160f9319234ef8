/*
 * One group on a submenu page: a heading, a layout type and the Info items listed under it.
 */
package com.pridenix.hljtv.beans;

import java.util.ArrayList;

/**
 * 二级菜单分组
 */
public class FirstListVo {

	private String name;
	/**
	 * Compared as text, so match it with equals against "0", "1" or "2".
	 */
	private String type;// "0" 列表 "1" 大图 "2" 宫格
	private ArrayList<Info> newsInfo;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public ArrayList<Info> getNewsInfo() {
		return newsInfo;
	}

	public void setNewsInfo(ArrayList<Info> newsInfo) {
		this.newsInfo = newsInfo;
	}

}
