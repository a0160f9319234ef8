/*
 * Holds five separate lists of VoiceVo entries, and each list has its own getter and setter.
 * Nothing is copied or checked, so any list may be null until it is set. Changes made to a
 * returned list also show up in this object.
 */
package com.pridenix.hljtv.beans;

import java.util.ArrayList;

/**
 *乐小妖语音
 */
public class LeXiaoYaoVoiceListVo {
	/**
	 * The five lists are independent. One VoiceVo may sit in more than one of them, and no
	 * ordering across the lists is kept.
	 */
	private ArrayList<VoiceVo> wuhuodong;
	private ArrayList<VoiceVo> youhuodong;
	private ArrayList<VoiceVo> zhongjiang;
	private ArrayList<VoiceVo> weizhongjiang;
	private ArrayList<VoiceVo> chaocishu;
	
	public ArrayList<VoiceVo> getWuhuodong() {
		return wuhuodong;
	}
	public void setWuhuodong(ArrayList<VoiceVo> wuhuodong) {
		this.wuhuodong = wuhuodong;
	}
	public ArrayList<VoiceVo> getYouhuodong() {
		return youhuodong;
	}
	public void setYouhuodong(ArrayList<VoiceVo> youhuodong) {
		this.youhuodong = youhuodong;
	}
	public ArrayList<VoiceVo> getZhongjiang() {
		return zhongjiang;
	}
	public void setZhongjiang(ArrayList<VoiceVo> zhongjiang) {
		this.zhongjiang = zhongjiang;
	}
	public ArrayList<VoiceVo> getWeizhongjiang() {
		return weizhongjiang;
	}
	public void setWeizhongjiang(ArrayList<VoiceVo> weizhongjiang) {
		this.weizhongjiang = weizhongjiang;
	}
	public ArrayList<VoiceVo> getChaocishu() {
		return chaocishu;
	}
	public void setChaocishu(ArrayList<VoiceVo> chaocishu) {
		this.chaocishu = chaocishu;
	}
}
