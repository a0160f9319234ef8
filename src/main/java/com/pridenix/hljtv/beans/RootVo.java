/*
 * Base class that response types extend to share a status code and message. It is Serializable,
 * and its two boolean flags stay false until a caller sets them.
 */
package com.pridenix.hljtv.beans;

import java.io.Serializable;

/**
 * 接口返回的公共部分：code 状态码，msg 提示信息。
 * cache / haveCache 只在客户端使用（是否缓存数据、是否有本地缓存），服务器不返回。
 */
public class RootVo implements Serializable {

	/**
	 * Fixed id for Java serialization; changing it makes previously serialized instances
	 * unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String code;
	private String msg;
	private boolean cache;
	private boolean haveCache;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public boolean isCache() {
		return cache;
	}

	public void setCache(boolean cache) {
		this.cache = cache;
	}

	public boolean isHaveCache() {
		return haveCache;
	}

	public void setHaveCache(boolean haveCache) {
		this.haveCache = haveCache;
	}

}
