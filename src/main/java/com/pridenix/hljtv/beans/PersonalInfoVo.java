package com.pridenix.hljtv.beans;

/**
 * 个人积分
 */
public class PersonalInfoVo extends RootVo {

	private String jifen;

	public String getJifen() {
		return jifen;
	}

	public void setJifen(String jifen) {
		this.jifen = jifen;
	}

}
