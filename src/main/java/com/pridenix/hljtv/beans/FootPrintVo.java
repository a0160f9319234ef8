/*
 * One entry in the user's activity history, holding an id, an action type and the content, with
 * the time and the date kept in two separate text fields, so a full timestamp needs both shi and
 * create_time.
 */
package com.pridenix.hljtv.beans;

/**
 * 我的足迹项
 */
public class FootPrintVo {

	private String id;
	private String type;// 动作类型，对应图标 ico_type
	private String h_title;// 内容
	private String shi;// 时间
	private String create_time;// 日期

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getH_title() {
		return h_title;
	}

	public void setH_title(String h_title) {
		this.h_title = h_title;
	}

	public String getShi() {
		return shi;
	}

	public void setShi(String shi) {
		this.shi = shi;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

}
