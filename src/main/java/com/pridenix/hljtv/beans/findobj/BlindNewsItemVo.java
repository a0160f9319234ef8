/*
 * Plain holder for one news entry with seven string fields. It has no id field, so an item cannot
 * be identified from this object alone.
 */
package com.pridenix.hljtv.beans.findobj;

/**
 * 相亲资讯
 */
public class BlindNewsItemVo {

	private String title;
	private String subtitle;
	/**
	 * A string flag whose values this class neither defines nor checks.
	 */
	private String isHot;
	/**
	 * Both counts are strings, so updating one after a local action means parsing it and
	 * formatting it back.
	 */
	private String praCount;
	private String revCount;
	private String createDate;
	private String cover;// 封面

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getIsHot() {
		return isHot;
	}

	public void setIsHot(String isHot) {
		this.isHot = isHot;
	}

	public String getPraCount() {
		return praCount;
	}

	public void setPraCount(String praCount) {
		this.praCount = praCount;
	}

	public String getRevCount() {
		return revCount;
	}

	public void setRevCount(String revCount) {
		this.revCount = revCount;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

}
