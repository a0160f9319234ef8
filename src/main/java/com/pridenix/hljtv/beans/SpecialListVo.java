/*
 * Holds two separate lists: newsImages of SpecialImageSItem and newsInfo of SpecialNewsItem. They
 * are set independently, and the accessors appear in a different order from the fields, which has
 * no effect.
 */
package com.pridenix.hljtv.beans;

import java.util.ArrayList;

public class SpecialListVo extends RootVo {

	private ArrayList<SpecialImageSItem> newsImages;
	private ArrayList<SpecialNewsItem> newsInfo;
	

	public ArrayList<SpecialNewsItem> getNewsInfo() {
		return newsInfo;
	}

	public void setNewsInfo(ArrayList<SpecialNewsItem> newsInfo) {
		this.newsInfo = newsInfo;
	}

	public ArrayList<SpecialImageSItem> getNewsImages() {
		return newsImages;
	}

	public void setNewsImages(ArrayList<SpecialImageSItem> newsImages) {
		this.newsImages = newsImages;
	}
	
}
