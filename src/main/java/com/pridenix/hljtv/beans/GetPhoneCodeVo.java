/*
 * Result of requesting a text code, adding only a user id to RootVo's fields.
 */
package com.pridenix.hljtv.beans;

/**
 * 获取短信验证码结果
 */
public class GetPhoneCodeVo extends RootVo {

	private String userId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
