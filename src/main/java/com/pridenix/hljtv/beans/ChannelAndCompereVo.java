/*
 * Holds the text and image URLs for a channel and its host: a title, introduction and access URL
 * for each, plus chinfo, id and columnId. All are strings with plain getter and setter pairs.
 */
package com.pridenix.hljtv.beans;

public class ChannelAndCompereVo {
	
	private String chinfo;
	/**
	 * Every field starts as null and no setter checks its input, so readers must handle missing
	 * values.
	 */
	private String id;
	private String title;
	private String introduce;
	private String channelAccessUrl;
	private String hostName;
	private String hostIntroduce;
	private String hostAccessUrl;
	private String columnId;
	
	public String getChinfo() {
		return chinfo;
	}
	public void setChinfo(String chinfo) {
		this.chinfo = chinfo;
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
	public String getIntroduce() {
		return introduce;
	}
	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
	public String getChannelAccessUrl() {
		return channelAccessUrl;
	}
	public void setChannelAccessUrl(String channelAccessUrl) {
		this.channelAccessUrl = channelAccessUrl;
	}
	public String getHostName() {
		return hostName;
	}
	public void setHostName(String hostName) {
		this.hostName = hostName;
	}
	public String getHostIntroduce() {
		return hostIntroduce;
	}
	public void setHostIntroduce(String hostIntroduce) {
		this.hostIntroduce = hostIntroduce;
	}
	public String getHostAccessUrl() {
		return hostAccessUrl;
	}
	public void setHostAccessUrl(String hostAccessUrl) {
		this.hostAccessUrl = hostAccessUrl;
	}
	public String getColumnId() {
		return columnId;
	}
	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}
	
}
