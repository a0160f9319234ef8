/*
 * One related news link: id, title, intro, picture address and a news type, all text with plain
 * accessors and no parent class.
 */
package com.pridenix.hljtv.beans;

/**
 * 相关新闻
 */
public class RelativeNewsVo {

	private String id;
	private String title;
	private String intro;
	private String accessUrl;
	/**
	 * Type kept as text; its values are not listed in this class, so compare as strings.
	 */
	private String newsType;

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

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getAccessUrl() {
		return accessUrl;
	}

	public void setAccessUrl(String accessUrl) {
		this.accessUrl = accessUrl;
	}

	public String getNewsType() {
		return newsType;
	}

	public void setNewsType(String newsType) {
		this.newsType = newsType;
	}

}
