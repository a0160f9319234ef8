/*
 * Serializable holder for one user's match preferences: a user id plus five criteria, each kept as
 * free text with no parsing, range or format checks, so any conversion is left to whoever reads
 * the values.
 */
package com.pridenix.hljtv.beans.findobj;

import java.io.Serializable;

public class PersonMateVo implements Serializable {
	
	/**
	 * Names the user these criteria belong to; stored as a string like every other field here.
	 */
	private String userId;
	private String chooseAge;	//年龄
	private String choosePlace;	//地区
	private String chooseHeight;	//身高
	private String chooseEducation;	//学历
	private String chooseIncome;	//收入
	
	
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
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
	
	
	
}
