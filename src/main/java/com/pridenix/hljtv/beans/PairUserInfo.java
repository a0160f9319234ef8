/*
 * Profile of another user as shown in matching and invites: id, nickname, portrait, sex, birthday
 * and signature, plus a time set on the device. All fields are text with plain accessors and no
 * parent class.
 */
package com.pridenix.hljtv.beans;

/**
 * 用户资料（配对、邀请）
 */
public class PairUserInfo {

	private String id;
	private String nickname;
	private String portrait;
	private String sex;// 1男 2女
	/**
	 * No date format is fixed here; parse it before working out an age.
	 */
	private String birthday;
	private String signName;// 签名
	private String time;// 配对时间（客户端从配对历史填入）

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getSignName() {
		return signName;
	}

	public void setSignName(String signName) {
		this.signName = signName;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
