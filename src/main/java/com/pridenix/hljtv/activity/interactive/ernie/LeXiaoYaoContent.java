/*
 * Shake response that adds a prompt text and an id, both strings, to the server's code and message
 * from BaseVo.
 */
package com.pridenix.hljtv.activity.interactive.ernie;

import com.pridenix.hljtv.activity.interactive.BaseVo;

/**
 * 摇一摇内容
 */
public class LeXiaoYaoContent extends BaseVo {

	private String next;// 提示文字
	private String id;

	public String getNext() {
		return next;
	}

	public void setNext(String next) {
		this.next = next;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
