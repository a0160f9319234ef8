/*
 * Carries one list of Info entries on a RootVo subclass, null until setNewsInfo is called.
 */
package com.pridenix.hljtv.beans;

import java.util.List;

public class GetChannelNewsInfoVo extends RootVo {
	private List<Info> newsInfo;

	public List<Info> getNewsInfo() {
		return newsInfo;
	}

	public void setNewsInfo(List<Info> newsInfo) {
		this.newsInfo = newsInfo;
	}
	
}
