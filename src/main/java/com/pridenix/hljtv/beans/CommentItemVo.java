/*
 * Serializable record for one comment: the author's id, name, city and avatar, the text, its time,
 * like count, level, a title, and the item it belongs to, identified by moudle together with
 * moudleId. Every field is text with a plain getter and setter.
 */
package com.pridenix.hljtv.beans;

import java.io.Serializable;

/**
 * 评论（盖楼）
 */
public class CommentItemVo implements Serializable {

	/**
	 * Explicit serial version so serialized comments keep reading back when the field list
	 * changes.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String userId;
	private String userName;
	private String userCity;
	private String userHeadAttr;// 头像
	private String content;
	/**
	 * Text, so it must be parsed to a number before it can be formatted as a date.
	 */
	private String createDate;// 时间戳
	/**
	 * Held as text, so counting up a like means parsing it, adding one and storing the new string
	 * back.
	 */
	private String likeCount;// 点赞数
	private String level;
	private String moudle;// 评论对象类型（4新闻 5听新闻 12图集 …）
	/**
	 * Only meaningful together with moudle, which says which kind of item this id points into.
	 */
	private String moudleId;// 评论对象id
	private String title;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserCity() {
		return userCity;
	}

	public void setUserCity(String userCity) {
		this.userCity = userCity;
	}

	public String getUserHeadAttr() {
		return userHeadAttr;
	}

	public void setUserHeadAttr(String userHeadAttr) {
		this.userHeadAttr = userHeadAttr;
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

	public String getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(String likeCount) {
		this.likeCount = likeCount;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getMoudle() {
		return moudle;
	}

	public void setMoudle(String moudle) {
		this.moudle = moudle;
	}

	public String getMoudleId() {
		return moudleId;
	}

	public void setMoudleId(String moudleId) {
		this.moudleId = moudleId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
