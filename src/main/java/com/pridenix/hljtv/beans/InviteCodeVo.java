/*
 * Holds hasyqm, hastj and yaoqing as Strings on a RootVo subclass. The flags are text, so a check
 * compares strings, as in "true".equals(getHastj()), instead of reading a boolean; null means the
 * value was never set.
 */
package com.pridenix.hljtv.beans;

public class InviteCodeVo extends RootVo {
	/**
	 * 是否有推荐码，true有推荐码，false没有推荐码
	 */
	private String hasyqm;
	/**
	 * 是否有推荐人，true有推荐人，false没有推荐人
	 */
	private String hastj;
	/**
	 * 推荐码（0为无）
	 */
	private String yaoqing;

	public String getHasyqm() {
		return hasyqm;
	}

	public void setHasyqm(String hasyqm) {
		this.hasyqm = hasyqm;
	}

	public String getHastj() {
		return hastj;
	}

	public void setHastj(String hastj) {
		this.hastj = hastj;
	}

	public String getYaoqing() {
		return yaoqing;
	}

	public void setYaoqing(String yaoqing) {
		this.yaoqing = yaoqing;
	}
	
}
