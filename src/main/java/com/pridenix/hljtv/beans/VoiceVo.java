/*
 * Single-field holder for one voice string, with no status code of its own.
 */
package com.pridenix.hljtv.beans;

/**
 * 摇一摇音效
 */
public class VoiceVo {

	private String voice;// 音频地址

	public String getVoice() {
		return voice;
	}

	public void setVoice(String voice) {
		this.voice = voice;
	}

}
