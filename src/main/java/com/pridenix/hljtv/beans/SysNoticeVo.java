/*
 * Single-field holder for one content string, with no status code of its own.
 */
package com.pridenix.hljtv.beans;

/**
 * 系统公告
 */
public class SysNoticeVo {

	private String content;// 公告内容

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
