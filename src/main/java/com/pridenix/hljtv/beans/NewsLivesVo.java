/*
 * Has the same shape as LiveAboutVo: one List of liveVo under live, extending RootVo.
 */
package com.pridenix.hljtv.beans;

import java.util.List;

/**
 *新闻直播滚动
 */
public class NewsLivesVo extends RootVo{
private List<liveVo> live;

public List<liveVo> getLive() {
	return live;
}

public void setLive(List<liveVo> live) {
	this.live = live;
}
	
}
