/*
 * Holds eleven string fields for one item, with a getter and setter for each and a toString that
 * builds a readable summary. It does not extend RootVo. Counts such as collectCount, praCount and
 * revCount are strings, so callers must parse them before doing any arithmetic.
 */
package com.pridenix.hljtv.beans;

/**
 * 专题具体内容
 */
public class SpecialNewsItem {

	private String accessUrl;
	private String title;
	private String id;
	
	private String intro;
	
	
	/**
	 * Read and written through getADate and setADate, with a capital A. NewsDetailsResponseVo uses
	 * getaDate instead, so tools that derive property names from accessors see different names in
	 * the two classes.
	 */
	private String aDate;
	
	private String subDate;
	
	private String collectCount;
	
	private String praCount;
	
	private String revCount;
	
	private String tranCount;
	
	private String type;
	
	
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getAccessUrl() {
		return accessUrl;
	}
	public void setAccessUrl(String accessUrl) {
		this.accessUrl = accessUrl;
	}
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getADate() {
		return aDate;
	}
	public void setADate(String aDate) {
		this.aDate = aDate;
	}
	public String getSubDate() {
		return subDate;
	}
	public void setSubDate(String subDate) {
		this.subDate = subDate;
	}
	public String getCollectCount() {
		return collectCount;
	}
	public void setCollectCount(String collectCount) {
		this.collectCount = collectCount;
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
	public String getTranCount() {
		return tranCount;
	}
	public void setTranCount(String tranCount) {
		this.tranCount = tranCount;
	}
	/**
	 * Prints eight of the eleven fields and leaves out id, intro and type. Two items that differ
	 * only in those fields therefore print the same. Null fields appear as the text null.
	 */
	@Override
	public String toString() {
		return "SpecialNewsItem [title=" + title + ", aDate=" + aDate + ", subDate=" + subDate+ ", accessUrl=" + accessUrl + ", collectCount=" + collectCount
				+  ", praCount=" + praCount + ", revCount=" + revCount + ", tranCount=" + tranCount + "]";
	}
	
}
