/*
 * One push message: the news id it points to, its title and body, and when it was sent. All four
 * are text with plain getters and setters, and there is no parent class, so the time has to be
 * parsed before it is formatted.
 */
package com.pridenix.hljtv.beans;

/**
 * 推送消息
 */
public class PushInfoVo {

	private String newsId;
	private String title;
	private String content;
	/** 发送时间（时间戳） */
	private String createDate;

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

}
