/*
 * A submenu page's data on top of RootVo's fields: a header picture, intro text and the ordered
 * groups shown below, each a FirstListVo with its own layout type.
 */
package com.pridenix.hljtv.beans;

import java.util.ArrayList;

/**
 * 二级菜单页
 */
public class HomeSecRespondVo extends RootVo {

	private String picture;// 头图
	private String intro;
	private ArrayList<FirstListVo> menuNews;

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public ArrayList<FirstListVo> getMenuNews() {
		return menuNews;
	}

	public void setMenuNews(ArrayList<FirstListVo> menuNews) {
		this.menuNews = menuNews;
	}

}
