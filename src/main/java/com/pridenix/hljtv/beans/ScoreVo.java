/*
 * Response type that adds a single jifen string to the inherited code and message.
 */
package com.pridenix.hljtv.beans;

/**
 * 积分
 */
public class ScoreVo extends RootVo {

	private String jifen;

	public String getJifen() {
		return jifen;
	}

	public void setJifen(String jifen) {
		this.jifen = jifen;
	}

}
