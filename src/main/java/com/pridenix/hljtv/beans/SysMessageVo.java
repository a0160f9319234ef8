package com.pridenix.hljtv.beans;

/**
 * 系统消息（通知栏）
 */
public class SysMessageVo {

	private String title;
	private String content;
	private String newsId;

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

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

}
