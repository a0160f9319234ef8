package com.pridenix.hljtv.beans;

/**
 * 认证状态
 */
public class AuthStatusVo extends RootVo {

	private String status;// "1" 已认证

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
