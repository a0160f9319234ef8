/*
 * Plain holder for one channel, with its id, title, intro text and picture address, having getters
 * and setters only and no parent class.
 */
package com.pridenix.hljtv.beans;

/**
 * 频道
 */
public class ChannelVo {

	/**
	 * Kept as text, so ids are matched with equals rather than as numbers.
	 */
	private String id;
	private String title;
	private String chinfo;// 频道简介
	private String channelAccessUrl;// 频道图片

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

	public String getChinfo() {
		return chinfo;
	}

	public void setChinfo(String chinfo) {
		this.chinfo = chinfo;
	}

	public String getChannelAccessUrl() {
		return channelAccessUrl;
	}

	public void setChannelAccessUrl(String channelAccessUrl) {
		this.channelAccessUrl = channelAccessUrl;
	}

}
