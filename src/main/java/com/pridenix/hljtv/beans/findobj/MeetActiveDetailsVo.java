/*
 * Holder for a status flag and a page address. status is compared as text, so values other than
 * "1" or "0", including null, are not rejected here.
 */
package com.pridenix.hljtv.beans.findobj;

/**
 * 相亲活动详情
 */
public class MeetActiveDetailsVo {

	private String status;// "1" 已报名，"0" 未报名
	private String htmlPath;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getHtmlPath() {
		return htmlPath;
	}

	public void setHtmlPath(String htmlPath) {
		this.htmlPath = htmlPath;
	}

}
