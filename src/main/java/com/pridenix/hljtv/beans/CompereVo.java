/*
 * Plain holder for one host: id, portrait address, follower count, real name, programme text, a
 * hot flag and a description, all as text with getters and setters only.
 */
package com.pridenix.hljtv.beans;

/**
 * 主持人
 */
public class CompereVo {

	private String id;
	private String portrait;// 头像
	/**
	 * Text, so showing a follow or unfollow locally means parsing it before adding or subtracting
	 * one.
	 */
	private String focusNum;// 关注数
	private String realName;
	private String remark;// 节目信息
	/**
	 * A text flag whose values are not fixed in this class; readers test it with string
	 * comparison.
	 */
	private String isHot;
	private String describe;// 简介

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getFocusNum() {
		return focusNum;
	}

	public void setFocusNum(String focusNum) {
		this.focusNum = focusNum;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getIsHot() {
		return isHot;
	}

	public void setIsHot(String isHot) {
		this.isHot = isHot;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

}
