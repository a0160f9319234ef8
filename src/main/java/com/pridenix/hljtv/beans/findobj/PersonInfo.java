/*
 * Response type that gathers everything shown for one member into a single object: summary fields,
 * the base fields also held by PersonBaseInfoVo, the detail fields also held by
 * PersonDetailInfoVo, five choose-prefixed fields and a list of CompereImgVo images. Every scalar
 * is a string and nothing is validated, so numbers such as age or height need parsing and any
 * field may be null. Code that edits only the base or detail part can copy the same-named fields
 * between this class and those two holders.
 */
package com.pridenix.hljtv.beans.findobj;

import com.pridenix.hljtv.beans.CompereImgVo;
import com.pridenix.hljtv.beans.RootVo;

import java.util.ArrayList;

/**
 * 相亲会员资料
 */
public class PersonInfo extends RootVo {

	/**
	 * Named userId here but id in MeetPersonalListVo, so copying between the two needs an explicit
	 * mapping rather than matching names.
	 */
	private String userId;
	private String nickname;
	private String portrait;
	private String sex;
	private String age;
	private String juli;// 距离
	private String signName;
	/**
	 * status also exists in PersonBaseInfoVo, so it belongs to the base group when fields are
	 * copied across.
	 */
	private String status;
	private String place;
	private String height;
	private String education;
	private String income;
	private String industry;
	private String occupation;
	private String school;
	private String company;
	/**
	 * blood through weight are the seven fields shared with PersonDetailInfoVo.
	 */
	private String blood;
	private String car;
	private String constellation;
	private String house;
	private String nation;
	private String nativePlace;
	private String weight;
	/**
	 * The five choose-prefixed fields have no counterpart in PersonBaseInfoVo or
	 * PersonDetailInfoVo, so copying those holders does not carry changes to them.
	 */
	private String chooseAge;
	private String choosePlace;
	private String chooseHeight;
	private String chooseEducation;
	private String chooseIncome;
	/**
	 * Null until set. The getter returns this list itself, so a caller that changes the returned
	 * list also changes this object.
	 */
	private ArrayList<CompereImgVo> images;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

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

	public String getBlood() {
		return blood;
	}

	public void setBlood(String blood) {
		this.blood = blood;
	}

	public String getCar() {
		return car;
	}

	public void setCar(String car) {
		this.car = car;
	}

	public String getConstellation() {
		return constellation;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public String getHouse() {
		return house;
	}

	public void setHouse(String house) {
		this.house = house;
	}

	public String getNation() {
		return nation;
	}

	public void setNation(String nation) {
		this.nation = nation;
	}

	public String getNativePlace() {
		return nativePlace;
	}

	public void setNativePlace(String nativePlace) {
		this.nativePlace = nativePlace;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getChooseAge() {
		return chooseAge;
	}

	public void setChooseAge(String chooseAge) {
		this.chooseAge = chooseAge;
	}

	public String getChoosePlace() {
		return choosePlace;
	}

	public void setChoosePlace(String choosePlace) {
		this.choosePlace = choosePlace;
	}

	public String getChooseHeight() {
		return chooseHeight;
	}

	public void setChooseHeight(String chooseHeight) {
		this.chooseHeight = chooseHeight;
	}

	public String getChooseEducation() {
		return chooseEducation;
	}

	public void setChooseEducation(String chooseEducation) {
		this.chooseEducation = chooseEducation;
	}

	public String getChooseIncome() {
		return chooseIncome;
	}

	public void setChooseIncome(String chooseIncome) {
		this.chooseIncome = chooseIncome;
	}

	public ArrayList<CompereImgVo> getImages() {
		return images;
	}

	/**
	 * Stores the given list itself, so later changes to the caller's list show up here.
	 */
	public void setImages(ArrayList<CompereImgVo> images) {
		this.images = images;
	}

}
