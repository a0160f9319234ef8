package com.pridenix.xmpp.push.element;

/**
 * 推送消息的正文（消息 body 中的 JSON）：标题、内容，以及要打开的新闻 id（可为空）
 */
public class MsgBody {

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
