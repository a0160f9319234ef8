/*
 * Plain mutable bean for one live item: thirteen String fields with matching getters and setters
 * and no other logic. Because every value, including counts, times and flags, is held as text, any
 * sorting, comparison or arithmetic needs parsing by the caller. Unlike PersonMateVo it does not
 * implement Serializable.
 */
package com.pridenix.hljtv.beans;

public class liveVo {
	
	private String type;
	private String id;
	private String num;
	private String title;
	private String keyWord;
	private String startTime;
	private String recommend;
	private String createDate;
	/**
	 * These three counters are strings, so an absent value reads as null rather than zero.
	 */
	private String praCount;
	private String revCount;
	private String tranCount;
	private String accessUrl;
	
	/**
	 * Kept as a string rather than a boolean; no allowed values are enforced here.
	 */
	private String endFlag;
	
	public String getRecommend() {
		return recommend;
	}

	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}

	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}
	
	public String getAccessUrl() {
		return accessUrl;
	}

	public void setAccessUrl(String accessUrl) {
		this.accessUrl = accessUrl;
	}


	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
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

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getEndFlag() {
		return endFlag;
	}

	public void setEndFlag(String endFlag) {
		this.endFlag = endFlag;
	}
	
}
