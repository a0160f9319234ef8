/*
 * Pairs a liveId with a num value and keeps both as strings. Any numeric use of num means the
 * caller must parse it first.
 */
package com.pridenix.hljtv.beans;

public class LiveNumVo extends RootVo {

	private String liveId;
	
	private String num;

	public String getLiveId() {
		return liveId;
	}

	public void setLiveId(String liveId) {
		this.liveId = liveId;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	
}
