/*
 * Plain holder for one list entry with five string fields. It does not extend RootVo, so it
 * carries no code or message.
 */
package com.pridenix.hljtv.beans.findobj;

/**
 * 相亲活动
 */
public class MeetActiveListVo {

	private String id;
	private String title;
	private String topic;
	private String accessUrl;
	/**
	 * Any other value, including null, is accepted; this class applies no rule to it.
	 */
	private String status;// "1" 显示报名标签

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

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getAccessUrl() {
		return accessUrl;
	}

	public void setAccessUrl(String accessUrl) {
		this.accessUrl = accessUrl;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
