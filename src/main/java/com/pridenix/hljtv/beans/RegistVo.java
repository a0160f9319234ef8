/*
 * Adds a generated account's user code and password to RootVo's fields; both are text with plain
 * accessors.
 */
package com.pridenix.hljtv.beans;

/**
 * 自动生成的账号
 */
public class RegistVo extends RootVo {

	private String userCode;
	private String password;

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

}
