/*
 * Plain holder for one list entry with seven string fields. age and juli are strings, so sorting
 * or comparing by them needs parsing first.
 */
package com.pridenix.hljtv.beans.findobj;

/**
 * 相亲会员
 */
public class MeetPersonalListVo {

	private String id;
	private String nickname;
	private String portrait;
	/**
	 * Kept as text; this class defines no fixed values for it.
	 */
	private String sex;
	private String age;
	private String juli;
	private String signName;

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

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getJuli() {
		return juli;
	}

	public void setJuli(String juli) {
		this.juli = juli;
	}

	public String getSignName() {
		return signName;
	}

	public void setSignName(String signName) {
		this.signName = signName;
	}

}
