/*
 * Serializable holder for one member's base data: userId plus nine string fields. Being
 * Serializable, it can be put into an Intent extra or a Bundle.
 */
package com.pridenix.hljtv.beans.findobj;

import java.io.Serializable;

/**
 * 相亲基本资料
 */
public class PersonBaseInfoVo implements Serializable {

	/**
	 * Fixed id for Java serialization; changing it makes previously serialized copies fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Identifies whose data this is; like every other field it is a string that is never checked
	 * for null.
	 */
	private String userId;
	/**
	 * This field and the eight after it share their names with fields in PersonInfo, so values can
	 * be copied across one getter and setter pair at a time.
	 */
	private String place;
	private String height;
	private String education;
	private String income;
	private String industry;
	private String occupation;
	private String school;
	private String company;
	private String status;

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public String getIncome() {
		return income;
	}

	public void setIncome(String income) {
		this.income = income;
	}

	public String getIndustry() {
		return industry;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public String getOccupation() {
		return occupation;
	}

	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
