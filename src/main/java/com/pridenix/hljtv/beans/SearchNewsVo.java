/*
 * Response type that carries a list of Info items next to the inherited code and message; the list
 * is null until set.
 */
package com.pridenix.hljtv.beans;

import java.util.ArrayList;

/**
 * 搜索结果
 */
public class SearchNewsVo extends RootVo {

	private ArrayList<Info> info;

	public ArrayList<Info> getInfo() {
		return info;
	}

	public void setInfo(ArrayList<Info> info) {
		this.info = info;
	}

}
