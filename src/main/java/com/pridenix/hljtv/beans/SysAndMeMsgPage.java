/*
 * Plain getter and setter holder for one message entry, with five string fields and no parsing. A
 * caller that formats createDate or loads accessUrl must convert and null-check the value itself.
 */
package com.pridenix.hljtv.beans;

/**
 * 直播消息
 */
public class SysAndMeMsgPage {

	private String name;
	private String portrait;
	private String content;
	/**
	 * Stored as received; nothing here turns it into a date.
	 */
	private String createDate;// 时间戳
	private String accessUrl;// 图片

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getAccessUrl() {
		return accessUrl;
	}

	public void setAccessUrl(String accessUrl) {
		this.accessUrl = accessUrl;
	}

}
