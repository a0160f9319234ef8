/*
 * Result of binding a phone, carrying a user id, an address field named phpUrl, the phone number
 * and a nickname on top of RootVo's fields, all as text with plain accessors.
 */
package com.pridenix.hljtv.beans;

/**
 * 绑定手机（注册）结果
 */
public class BindPhoneVo extends RootVo {

	private String userId;
	private String phpUrl;
	private String phone;
	private String nickname;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPhpUrl() {
		return phpUrl;
	}

	public void setPhpUrl(String phpUrl) {
		this.phpUrl = phpUrl;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

}
