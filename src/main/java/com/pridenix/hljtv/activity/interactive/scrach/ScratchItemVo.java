/*
 * Describes one scratch card: a list image path, a ggimg banner path, the classid and the fanwei
 * range. ScratchOffActivity reads it from the Intent extra "scratch", passes classid and fanwei to
 * getScratchPrize, and appends ggimg to a fixed host to load the banner.
 */
package com.pridenix.hljtv.activity.interactive.scrach;

import java.io.Serializable;

public class ScratchItemVo implements Serializable{

	private static final long serialVersionUID = 4412898318689445571L;
	// 列表图地址
	private String lbimg;
	// 广告图地址
	private String ggimg;
	// 刮刮卡ID
	private String classid;
	// 范围
	private String fanwei;
	
	
	public String getLbimg() {
		return lbimg;
	}
	public void setLbimg(String lbimg) {
		this.lbimg = lbimg;
	}
	public String getGgimg() {
		return ggimg;
	}
	public void setGgimg(String ggimg) {
		this.ggimg = ggimg;
	}
	public String getClassid() {
		return classid;
	}
	public void setClassid(String classid) {
		this.classid = classid;
	}
	public String getFanwei() {
		return fanwei;
	}
	public void setFanwei(String fanwei) {
		this.fanwei = fanwei;
	}
	
}
