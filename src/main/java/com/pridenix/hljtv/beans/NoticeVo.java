/*
 * Adds one notice text to RootVo's fields, null until setContent runs.
 */
package com.pridenix.hljtv.beans;

/**
 * 互动大厅公告
 */
public class NoticeVo extends RootVo {

	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
