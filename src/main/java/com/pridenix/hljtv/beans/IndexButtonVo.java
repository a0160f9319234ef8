package com.pridenix.hljtv.beans;

/**
 * 首页导航按钮
 */
public class IndexButtonVo {

	private String type;// 打开的页面序号（从1开始），为空时打开 html
	private String html;// 网页地址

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

}
