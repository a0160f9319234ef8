/*
 * Wraps one LeXiaoYaoVoiceListVo under music_list, next to whatever RootVo adds. The field stays
 * null until setMusic_list runs.
 */
package com.pridenix.hljtv.beans;

/**
 *乐小妖语音
 */
public class LeXiaoYaoVoiceVo extends RootVo{
	private LeXiaoYaoVoiceListVo music_list;

	public LeXiaoYaoVoiceListVo getMusic_list() {
		return music_list;
	}

	public void setMusic_list(LeXiaoYaoVoiceListVo music_list) {
		this.music_list = music_list;
	}
	

}
