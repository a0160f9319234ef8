/*
 * Stores three independent strings on top of RootVo: imageUrl, attaId and attaPath. None is
 * derived from another, so each must be set separately.
 */
package com.pridenix.hljtv.beans;

public class ReviewImageVo extends RootVo {

	private String imageUrl;
	
	private String attaId;
	
	private String attaPath;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getAttaId() {
		return attaId;
	}

	public void setAttaId(String attaId) {
		this.attaId = attaId;
	}

	public String getAttaPath() {
		return attaPath;
	}

	public void setAttaPath(String attaPath) {
		this.attaPath = attaPath;
	}
	
}
