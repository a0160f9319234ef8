/*
 * Bundles one Info object with two string flags, isAttention and isCollect, on top of RootVo. The
 * flags are strings rather than booleans, so callers must compare their text.
 */
package com.pridenix.hljtv.beans;

/**
 *新闻详情Vo
 */
public class NewsInfoDetailVo extends RootVo{
	private String isAttention,isCollect;
	private Info info;
	
	public String getIsAttention() {
		return isAttention;
	}
	public void setIsAttention(String isAttention) {
		this.isAttention = isAttention;
	}
	public String getIsCollect() {
		return isCollect;
	}
	public void setIsCollect(String isCollect) {
		this.isCollect = isCollect;
	}
	public Info getInfo() {
		return info;
	}
	public void setInfo(Info info) {
		this.info = info;
	}
	
}
