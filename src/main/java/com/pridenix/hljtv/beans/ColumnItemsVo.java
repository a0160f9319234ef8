/*
 * Groups the pieces one column page shows: a button count, banner sliders, weather, news items and
 * index buttons. Each is stored as given, with a plain getter and setter.
 */
package com.pridenix.hljtv.beans;

import java.util.ArrayList;

/**
 * 栏目ITEM
 */
public class ColumnItemsVo extends RootVo{
	
	/**
	 * buttonNum is a string, and no code here ties it to the size of indexButton.
	 */
	private String buttonNum;
	private ArrayList<HomeBannerList> sliders;
	private WeatherVo wea;
	private ArrayList<Info> newsInfo;
	private ArrayList<IndexButtonVo> indexButton;
	
	public String getButtonNum() {
		return buttonNum;
	}
	public void setButtonNum(String buttonNum) {
		this.buttonNum = buttonNum;
	}
	public ArrayList<HomeBannerList> getSliders() {
		return sliders;
	}
	public void setSliders(ArrayList<HomeBannerList> sliders) {
		this.sliders = sliders;
	}
	public WeatherVo getWea() {
		return wea;
	}
	public void setWea(WeatherVo wea) {
		this.wea = wea;
	}
	public ArrayList<Info> getNewsInfo() {
		return newsInfo;
	}
	public void setNewsInfo(ArrayList<Info> newsInfo) {
		this.newsInfo = newsInfo;
	}
	public ArrayList<IndexButtonVo> getIndexButton() {
		return indexButton;
	}
	public void setIndexButton(ArrayList<IndexButtonVo> indexButton) {
		this.indexButton = indexButton;
	}
	
}
