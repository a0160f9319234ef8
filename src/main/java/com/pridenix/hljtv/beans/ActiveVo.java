/*
 * Holds one activity space: its counts, id, title, background image, focus and praise values, and
 * its CommendResule reviews, each exposed through a plain getter and setter.
 */
package com.pridenix.hljtv.beans;

import java.util.List;

/**
 * 活动空间
 */
public class ActiveVo extends RootVo{

	/**
	 * The counts are kept as strings, so callers must parse them before doing arithmetic.
	 */
	private String praiseNum;//赞人数
	private String focusNum;//关注人数
	private String revCount;//评论条数
	private String id;//活动id
	private String realName;//活动标题
	private String portrait;//活动背景图片
	private String focus;
	private String praise;
	/**
	 * Holds the same CommendResule type that MeetLeaveListAdapter renders; it stays null until
	 * set.
	 */
	private List<CommendResule> reviews;
	
	public String getPraiseNum() {
		return praiseNum;
	}
	public void setPraiseNum(String praiseNum) {
		this.praiseNum = praiseNum;
	}
	public String getFocusNum() {
		return focusNum;
	}
	public void setFocusNum(String focusNum) {
		this.focusNum = focusNum;
	}
	public String getRevCount() {
		return revCount;
	}
	public void setRevCount(String revCount) {
		this.revCount = revCount;
	}
	public List<CommendResule> getReviews() {
		return reviews;
	}
	public void setReviews(List<CommendResule> reviews) {
		this.reviews = reviews;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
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
	public String getFocus() {
		return focus;
	}
	public void setFocus(String focus) {
		this.focus = focus;
	}
	public String getPraise() {
		return praise;
	}
	public void setPraise(String praise) {
		this.praise = praise;
	}
	
}
