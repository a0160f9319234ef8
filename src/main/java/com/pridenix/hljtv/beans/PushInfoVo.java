package com.pridenix.hljtv.beans;

/**
 * 推送消息
 */
public class PushInfoVo {

	private String newsId;

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

}
