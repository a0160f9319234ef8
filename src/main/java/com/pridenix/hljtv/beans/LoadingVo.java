/*
 * Adds one guides list of LoadingItemVo to RootVo. The getter returns the same list reference the
 * setter stored, with no copy.
 */
package com.pridenix.hljtv.beans;

import java.util.ArrayList;

/**
 * 加载页属性
 */
public class LoadingVo extends RootVo{
	
	//加载页列表
	private ArrayList<LoadingItemVo> guides;

	public ArrayList<LoadingItemVo> getGuides() {
		return guides;
	}

	public void setGuides(ArrayList<LoadingItemVo> guides) {
		this.guides = guides;
	}
	
}
