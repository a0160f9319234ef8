/*
 * Plain holder for a message with an id, title, content and newsId, all strings. It does not
 * extend RootVo, so it carries no status code.
 */
package com.pridenix.hljtv.beans;

/**
 * 系统消息（通知栏）
 */
public class SysMessageVo {

	/** 消息 id：FinalDb 按它删除已存的同一条消息 */
	private String id;
	private String title;
	private String content;
	/**
	 * Stored as a string like every other field; nothing here checks that it refers to an existing
	 * item.
	 */
	private String newsId;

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
