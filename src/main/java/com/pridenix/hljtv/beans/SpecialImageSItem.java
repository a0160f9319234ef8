/*
 * Plain holder for one item with an id, a title and an accessUrl string. It does not extend
 * RootVo, so it has no code or message of its own.
 */
package com.pridenix.hljtv.beans;

/**
 * 专题图集项
 */
public class SpecialImageSItem {

	private String id;
	private String title;
	private String accessUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAccessUrl() {
		return accessUrl;
	}

	public void setAccessUrl(String accessUrl) {
		this.accessUrl = accessUrl;
	}

}
