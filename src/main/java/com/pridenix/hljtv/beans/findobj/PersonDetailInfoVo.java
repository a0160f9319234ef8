/*
 * Serializable holder for one member's detail data: userId plus seven string fields whose names
 * match fields in PersonInfo, so values carry over one getter and setter pair at a time.
 */
package com.pridenix.hljtv.beans.findobj;

import java.io.Serializable;

/**
 * 相亲详细资料
 */
public class PersonDetailInfoVo implements Serializable {

	/**
	 * Fixed serialization id; changing it breaks reading back copies written under the old value.
	 */
	private static final long serialVersionUID = 1L;

	private String userId;
	private String blood;
	private String car;
	private String constellation;
	private String house;
	private String nation;
	private String nativePlace;
	/**
	 * Stored as a string, so no unit or numeric range is checked here.
	 */
	private String weight;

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

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
