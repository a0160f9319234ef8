/*
 * Response type that adds thirteen string fields about one job position to the inherited code and
 * message. It repeats companyName, nature, email, phoneOne, phoneTwo and path from
 * CompanyInfoResponseVo, although the two classes share no type beyond RootVo.
 */
package com.pridenix.hljtv.beans.findobj;

import com.pridenix.hljtv.beans.RootVo;

/**
 * 职位信息
 */
public class PositionInfoResponseVo extends RootVo {

	private String position;
	private String companyName;
	private String nature;
	/**
	 * Text, not an int, so a caller must parse it before any arithmetic and must cope with a null
	 * or non-numeric value.
	 */
	private String number;
	private String education;
	private String workExp;
	private String pay;
	/**
	 * Named address here but workplace in CompanyInfoResponseVo and BringInListVo, so code that
	 * shares a location view must map the names explicitly.
	 */
	private String address;
	private String email;
	private String phoneOne;
	private String phoneTwo;
	/**
	 * Kept as a raw string; this class applies no date parsing or format.
	 */
	private String updateDate;
	private String path;// 网页地址

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getNature() {
		return nature;
	}

	public void setNature(String nature) {
		this.nature = nature;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public String getWorkExp() {
		return workExp;
	}

	public void setWorkExp(String workExp) {
		this.workExp = workExp;
	}

	public String getPay() {
		return pay;
	}

	public void setPay(String pay) {
		this.pay = pay;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhoneOne() {
		return phoneOne;
	}

	public void setPhoneOne(String phoneOne) {
		this.phoneOne = phoneOne;
	}

	public String getPhoneTwo() {
		return phoneTwo;
	}

	public void setPhoneTwo(String phoneTwo) {
		this.phoneTwo = phoneTwo;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

}
