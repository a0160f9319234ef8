/*
 * Groups one CommentItemVo with a list of CommentItemVo replies, plus an isShow flag that starts
 * false and changes only through setShow.
 */
package com.pridenix.hljtv.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 将回复根据主评论进行封装起来
 */
public class CommentFloorVo implements Serializable {

	private CommentItemVo comment;
	// 此评论下的回复
	private ArrayList<CommentItemVo> replys;
	/*
	 * 是否展开
	 */
	private boolean isShow = false;

	/**
	 * isShow() and setShow() follow JavaBeans boolean naming, so the property name is "show";
	 * replys stays null until set.
	 */
	public boolean isShow() {
		return isShow;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

	public CommentItemVo getComment() {
		return comment;
	}

	public void setComment(CommentItemVo comment) {
		this.comment = comment;
	}

	public ArrayList<CommentItemVo> getReplys() {
		return replys;
	}

	public void setReplys(ArrayList<CommentItemVo> replys) {
		this.replys = replys;
	}

}
