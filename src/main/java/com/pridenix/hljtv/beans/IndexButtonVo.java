/*
 * One home navigation button with its title, icon address and what a tap opens.
 */
package com.pridenix.hljtv.beans;

/**
 * 首页导航按钮
 */
public class IndexButtonVo {

	/**
	 * As text, it must be parsed before use as a page index, and the empty check has to come
	 * before the parse.
	 */
	private String type;// 打开的页面序号（从1开始），为空时打开 html
	private String html;// 网页地址
	private String title;// 按钮名称
	private String accessUrl;// 按钮图标

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getHtml() {
		return html;
	}

	public void setHtml(String html) {
		this.html = html;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAccessUrl() {
		return accessUrl;
	}

	public void setAccessUrl(String accessUrl) {
		this.accessUrl = accessUrl;
	}

}
