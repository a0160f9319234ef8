/*
 * Wraps one favourite entry in which type decides whether userCollect or comment should be read.
 * Nothing here enforces that pairing, since both setters accept any value, so readers check type
 * before reading either field.
 */
package com.pridenix.hljtv.beans;

/**
 * 我的收藏项：type 为 "2" 时是评论（comment），否则是内容（userCollect）
 */
public class CollectionVo {

	private String type;
	private CollectAttentionVo userCollect;
	private CommentItemVo comment;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public CollectAttentionVo getUserCollect() {
		return userCollect;
	}

	public void setUserCollect(CollectAttentionVo userCollect) {
		this.userCollect = userCollect;
	}

	public CommentItemVo getComment() {
		return comment;
	}

	public void setComment(CommentItemVo comment) {
		this.comment = comment;
	}

}
