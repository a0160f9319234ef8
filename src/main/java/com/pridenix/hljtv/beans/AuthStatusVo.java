/*
 * Carries a verification state and its request time on top of RootVo's fields; both are text, so
 * status is compared as a string and time must be parsed.
 */
package com.pridenix.hljtv.beans;

/**
 * 认证状态
 */
public class AuthStatusVo extends RootVo {

	private String status;// "1" 已认证 "2" 审核中 "3" 未通过,其他为未申请
	private String time;// 申请时间,毫秒时间戳

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
