/*
 * Wraps a list of Prize records in a BaseVo subtype through a plain getter and setter.
 */
package com.pridenix.hljtv.activity.interactive;

import java.util.ArrayList;

public class Prizes extends BaseVo {
	private ArrayList<Prize> list;

	public ArrayList<Prize> getList() {
		return list;
	}

	public void setList(ArrayList<Prize> list) {
		this.list = list;
	}

}
