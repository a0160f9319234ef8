/*
 * Groups one ChannelAndCompereVo with three lists on a RootVo subclass: HomeBannerList sliders,
 * CommendResule hotReview entries and Info newsInfo entries. Each field is null until its setter
 * runs. The setters keep the caller's list reference, so later changes to a list that was passed
 * in show through the getter.
 */
package com.pridenix.hljtv.beans;

import java.util.List;

public class GetChannelDetailsVo extends RootVo {
	private ChannelAndCompereVo channel;
	private List<HomeBannerList> sliders;
	private List<CommendResule> hotReview;
	private List<Info> newsInfo;
	public ChannelAndCompereVo getChannel() {
		return channel;
	}
	public void setChannel(ChannelAndCompereVo channel) {
		this.channel = channel;
	}
	public List<HomeBannerList> getSliders() {
		return sliders;
	}
	public void setSliders(List<HomeBannerList> sliders) {
		this.sliders = sliders;
	}
	public List<CommendResule> getHotReview() {
		return hotReview;
	}
	public void setHotReview(List<CommendResule> hotReview) {
		this.hotReview = hotReview;
	}
	public List<Info> getNewsInfo() {
		return newsInfo;
	}
	public void setNewsInfo(List<Info> newsInfo) {
		this.newsInfo = newsInfo;
	}
	
}
