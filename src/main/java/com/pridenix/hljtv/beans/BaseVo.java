/*
 * Plain holder for a status code and message, with no parent class.
 */
package com.pridenix.hljtv.beans;

/**
 * 互动(PHP)接口返回的公共部分：code 状态码（"0" 成功），message 提示信息
 */
public class BaseVo {

	/**
	 * Kept as text, so success checks compare strings, not numbers.
	 */
	private String code;
	private String message;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
