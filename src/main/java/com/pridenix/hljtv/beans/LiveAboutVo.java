/*
 * Carries a list of liveVo entries under live on top of RootVo, stored and returned as the same
 * reference.
 */
package com.pridenix.hljtv.beans;

import java.util.List;

public class LiveAboutVo extends RootVo {

	private List<liveVo> live;

	public List<liveVo> getLive() {
		return live;
	}

	public void setLive(List<liveVo> live) {
		this.live = live;
	}
	
}
