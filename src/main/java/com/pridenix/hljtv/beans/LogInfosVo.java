/*
 * One host activity entry: the host's name and portrait, the post text, its time and a type, all
 * text with plain accessors and no parent class.
 */
package com.pridenix.hljtv.beans;

/**
 * 主持人动态
 */
public class LogInfosVo {

	private String realName;
	private String portrait;
	private String content;
	private String createDate;// 时间戳
	/**
	 * Its values are not defined in this class, so compare it as a string.
	 */
	private String type;

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
