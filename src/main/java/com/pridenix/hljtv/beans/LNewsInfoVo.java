/*
 * Carries one Pager of LNewsInfoResultVo on a RootVo subclass; newsInfoPage is null until it is
 * set.
 */
package com.pridenix.hljtv.beans;

public class LNewsInfoVo extends RootVo {
	private Pager<LNewsInfoResultVo> newsInfoPage;

	public Pager<LNewsInfoResultVo> getNewsInfoPage() {
		return newsInfoPage;
	}

	public void setNewsInfoPage(Pager<LNewsInfoResultVo> newsInfoPage) {
		this.newsInfoPage = newsInfoPage;
	}
}
