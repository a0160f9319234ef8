/*
 * Holds a guess target's username and avatar on top of RootVo's fields.
 */
package com.pridenix.hljtv.beans;

/**
 * 竞猜对象
 */
public class BetPerson extends RootVo {

	private String username;
	/**
	 * Being relative, it must be joined to a base address before loading.
	 */
	private String touxiang;// 头像（相对路径）

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getTouxiang() {
		return touxiang;
	}

	public void setTouxiang(String touxiang) {
		this.touxiang = touxiang;
	}

}
