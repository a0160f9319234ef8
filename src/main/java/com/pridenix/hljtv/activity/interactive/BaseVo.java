/*
 * Common response base for the interactive endpoints; the prize detail, shake and turntable
 * objects extend it, so each parsed reply carries its status code and message alongside its own
 * fields.
 */
package com.pridenix.hljtv.activity.interactive;

import java.io.Serializable;

/**
 * 互动(PHP)接口返回的公共部分：code 状态码（"0" 成功），message 提示信息
 */
public class BaseVo implements Serializable {

	private static final long serialVersionUID = 1L;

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
