/*
 * Login result on top of RootVo's fields: the account's two ids, nickname, sex, birth date, email,
 * portrait, audit state, signature and phone, all held as text with plain accessors.
 */
package com.pridenix.hljtv.beans;

/**
 * 登录结果
 */
public class LoginVo extends RootVo {

	/**
	 * userId and userCenterId are separate fields, and nothing here links or checks one against
	 * the other.
	 */
	private String userId;
	private String nickName;
	private String sex;// 1男 2女
	/**
	 * No date format is fixed here; parse it before working out an age.
	 */
	private String birth;
	private String email;
	private String portrait;
	/**
	 * Audit state kept as text; its codes are not listed in this class.
	 */
	private String auditStatus;
	private String signName;
	private String phone;
	private String userCenterId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirth() {
		return birth;
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getAuditStatus() {
		return auditStatus;
	}

	public void setAuditStatus(String auditStatus) {
		this.auditStatus = auditStatus;
	}

	public String getSignName() {
		return signName;
	}

	public void setSignName(String signName) {
		this.signName = signName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getUserCenterId() {
		return userCenterId;
	}

	public void setUserCenterId(String userCenterId) {
		this.userCenterId = userCenterId;
	}

}
