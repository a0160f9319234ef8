/*
 * Serializable pair of an album image's id and address; MootOtherViewPagerAdapter reads accessUrl
 * to fill each page.
 */
package com.pridenix.hljtv.beans;

import java.io.Serializable;

/**
 * 主持人相册图片
 */
public class CompereImgVo implements Serializable {

	/**
	 * Fixed at 1 so stored copies stay readable.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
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
