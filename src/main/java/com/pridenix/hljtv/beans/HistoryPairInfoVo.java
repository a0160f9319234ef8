/*
 * Plain record of one past match, who was matched and when, both as text; PairUserInfo.time is the
 * field that takes this time.
 */
package com.pridenix.hljtv.beans;

/**
 * 配对历史项
 */
public class HistoryPairInfoVo {

	private String userid;// 配对用户id
	private String time;// 配对时间

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
