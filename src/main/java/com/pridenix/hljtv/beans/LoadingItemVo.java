/*
 * Plain pair of an id and a guide image address for one start-up page, with accessors only.
 */
package com.pridenix.hljtv.beans;

/**
 * 加载页（引导页）项
 */
public class LoadingItemVo {

	private String id;
	//引导图片地址
	private String accessUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAccessUrl() {
		return accessUrl;
	}

	public void setAccessUrl(String accessUrl) {
		this.accessUrl = accessUrl;
	}
}
