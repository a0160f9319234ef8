/*
 * Immutable parameter holder for posting a comment or a reply. The constructor fixes every field
 * except platform, which comes from a constant when the object is built. There are getters only,
 * so a different target or reply needs a new instance.
 */
package com.pridenix.hljtv.beans;

import com.pridenix.hljtv.util.constants.Constants;

/**
 * 评论 / 回复的参数（CommentUtil.ReplyInfo 拼成 JSON）。
 * 评论时 level、replyId、rUserId 为 null；回复时是被回复评论的。
 */
public class ReplyVo {

	private String content;
	private String moudle;// 评论对象类型
	private String moudleId;// 评论对象id
	private String userCity;
	private String userId;
	private String userName;
	private String userHeadAttr;// 头像
	private String title;
	private String level;
	private String replyId;
	private String rUserId;// 被回复的用户id
	/**
	 * Set from Constants.PROJECTNAME rather than passed in, so every instance carries the same
	 * platform value, and no setter can change it.
	 */
	private String platform = Constants.PROJECTNAME;// 平台，同点赞接口的 "hlj"

	/**
	 * The argument order must match the field order exactly. All eleven arguments are Strings, so
	 * swapping two, such as replyId and rUserId, still compiles.
	 */
	public ReplyVo(String content, String moudle, String moudleId,
			String userCity, String userId, String userName,
			String userHeadAttr, String title, String level, String replyId,
			String rUserId) {
		this.content = content;
		this.moudle = moudle;
		this.moudleId = moudleId;
		this.userCity = userCity;
		this.userId = userId;
		this.userName = userName;
		this.userHeadAttr = userHeadAttr;
		this.title = title;
		this.level = level;
		this.replyId = replyId;
		this.rUserId = rUserId;
	}

	public String getContent() {
		return content;
	}

	public String getMoudle() {
		return moudle;
	}

	public String getMoudleId() {
		return moudleId;
	}

	public String getUserCity() {
		return userCity;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserHeadAttr() {
		return userHeadAttr;
	}

	public String getTitle() {
		return title;
	}

	public String getLevel() {
		return level;
	}

	public String getReplyId() {
		return replyId;
	}

	public String getRUserId() {
		return rUserId;
	}

	public String getPlatform() {
		return platform;
	}

}
