/*
 * Serializable holder for one attached image's address and caption, read and written through plain
 * getters and setters.
 */
package com.pridenix.hljtv.beans;

import java.io.Serializable;

/**
 * 附件（图片）
 */
public class AttaInfosVo implements Serializable {

	/**
	 * Fixed at 1 so serialized copies still read back after fields change.
	 */
	private static final long serialVersionUID = 1L;

	private String accessUrl;// 图片地址
	private String imgDesc;// 图片描述

	public String getAccessUrl() {
		return accessUrl;
	}

	public void setAccessUrl(String accessUrl) {
		this.accessUrl = accessUrl;
	}

	public String getImgDesc() {
		return imgDesc;
	}

	public void setImgDesc(String imgDesc) {
		this.imgDesc = imgDesc;
	}

}
