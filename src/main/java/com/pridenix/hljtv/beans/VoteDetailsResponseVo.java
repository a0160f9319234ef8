/*
 * Response type that adds an id and an HTML content string to the inherited code and message; the
 * HTML is stored unparsed.
 */
package com.pridenix.hljtv.beans;

/**
 * 投票详情
 */
public class VoteDetailsResponseVo extends RootVo {

	private String id;
	private String content;// html

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
