/*
 * Response type that adds the resulting imageUrl string to the inherited code and message.
 */
package com.pridenix.hljtv.beans;

/**
 * 上传头像结果
 */
public class UserImageVo extends RootVo {

	private String imageUrl;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

}
