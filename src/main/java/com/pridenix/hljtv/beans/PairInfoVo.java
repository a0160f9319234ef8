/*
 * Adds the matched user's id, as text, to RootVo's fields.
 */
package com.pridenix.hljtv.beans;

/**
 * 配对结果
 */
public class PairInfoVo extends RootVo {

	private String userid;// 配对用户id

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

}
