/*
 * Wraps one Pager of NewsInfos under newsInfos and adds nothing else to RootVo.
 */
package com.pridenix.hljtv.beans;

/**
 *新闻图片列表vo
 */
public class NewsTittleVo extends RootVo{
	private Pager<NewsInfos> newsInfos;

	public Pager<NewsInfos> getNewsInfos() {
		return newsInfos;
	}

	public void setNewsInfos(Pager<NewsInfos> newsInfos) {
		this.newsInfos = newsInfos;
	}
}
