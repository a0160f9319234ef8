/*
 * Response type that adds a version name, update text and download address to the inherited code
 * and message. versionName is a plain string, so any comparison with the installed version happens
 * outside this class.
 */
package com.pridenix.hljtv.beans;

/**
 * 版本信息
 */
public class VersionVo extends RootVo {

	private String versionName;
	private String content;// 更新内容
	private String adDownloadUrl;// apk 下载地址

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAdDownloadUrl() {
		return adDownloadUrl;
	}

	public void setAdDownloadUrl(String adDownloadUrl) {
		this.adDownloadUrl = adDownloadUrl;
	}

}
