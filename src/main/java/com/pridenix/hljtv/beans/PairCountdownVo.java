/*
 * Adds a countdown length, as text, to RootVo's fields; parse it before counting down.
 */
package com.pridenix.hljtv.beans;

/**
 * 配对倒计时
 */
public class PairCountdownVo extends RootVo {

	private String time;// 秒

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
