/*
 * Matches NewsInfoDetailVo in shape, with the same isAttention and isCollect string flags. It
 * wraps a NewsImages object instead of an Info, and all three fields are plain references set
 * independently.
 */
package com.pridenix.hljtv.beans;

/**
 *图片详情vo
 */
public class PicDetailsVo extends RootVo{
	private String isAttention,isCollect;
	private NewsImages newsImages;
	
	public String getIsAttention() {
		return isAttention;
	}
	public void setIsAttention(String isAttention) {
		this.isAttention = isAttention;
	}
	public String getIsCollect() {
		return isCollect;
	}
	public void setIsCollect(String isCollect) {
		this.isCollect = isCollect;
	}
	public NewsImages getNewsImages() {
		return newsImages;
	}
	public void setNewsImages(NewsImages newsImages) {
		this.newsImages = newsImages;
	}
	
	
}
