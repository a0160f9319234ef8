/*
 * Plain holder for one list row. It keeps both positionId and companyId, so either record can be
 * looked up from a single row.
 */
package com.pridenix.hljtv.beans.findobj;

/**
 * 招聘职位
 */
public class BringInListVo {

	private String positionId;
	private String companyId;
	private String position;
	private String companyName;
	private String workplace;
	/**
	 * Free text kept as received; nothing here trims it or limits its length.
	 */
	private String intro;

	public String getPositionId() {
		return positionId;
	}

	public void setPositionId(String positionId) {
		this.positionId = positionId;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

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

	public String getWorkplace() {
		return workplace;
	}

	public void setWorkplace(String workplace) {
		this.workplace = workplace;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

}
