/*
 * Response type that adds ten string fields to the inherited code and message: company name,
 * category fields, contact fields and a path. Nothing is validated, so any field may be null or
 * empty.
 */
package com.pridenix.hljtv.beans.findobj;

import com.pridenix.hljtv.beans.RootVo;

/**
 * 公司信息
 */
public class CompanyInfoResponseVo extends RootVo {

	private String companyName;
	private String nature;
	/**
	 * A string, not a number, so it holds whatever text the source sends.
	 */
	private String size;
	/**
	 * The two trade fields are separate strings; any combined display is built by the caller, and
	 * either field may be null.
	 */
	private String tradeOne;
	private String tradeTwo;
	private String workplace;
	private String email;
	/**
	 * The two phone fields are kept apart and either can be null or empty, so code that uses them
	 * must check each one.
	 */
	private String phoneOne;
	private String phoneTwo;
	private String path;// 网页地址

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

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getTradeOne() {
		return tradeOne;
	}

	public void setTradeOne(String tradeOne) {
		this.tradeOne = tradeOne;
	}

	public String getTradeTwo() {
		return tradeTwo;
	}

	public void setTradeTwo(String tradeTwo) {
		this.tradeTwo = tradeTwo;
	}

	public String getWorkplace() {
		return workplace;
	}

	public void setWorkplace(String workplace) {
		this.workplace = workplace;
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

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

}
