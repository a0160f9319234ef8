/*
 * Stand-in for Umeng share (com.umeng.socialize), which no registry serves: what the per-platform contents
 * of ShareAbstractActivity have in common (title, text, image, link), and the platform each is for.
 */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class BaseShareContent {

	private final SHARE_MEDIA platform;
	private String title;
	private String shareContent;
	private UMImage shareImage;
	private String targetUrl;

	protected BaseShareContent(SHARE_MEDIA platform, UMImage shareImage) {
		this.platform = platform;
		this.shareImage = shareImage;
	}

	public SHARE_MEDIA getPlatform() {
		return platform;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setShareImage(UMImage shareImage) {
		this.shareImage = shareImage;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	@Override
	public String toString() {
		return title + " | " + shareContent + " | " + targetUrl + " | image=" + shareImage;
	}
}
