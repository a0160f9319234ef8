/*
 * Holds one scratch-card draw result from getScratchPrize: the prize ID and name, the ljb points,
 * the zhong outcome code and the suiji random code. ScratchOffActivity checks the inherited code
 * for "0", reads zhong to pick its texts, and sends suiji back in its reports.
 */
package com.pridenix.hljtv.activity.interactive.scrach;

import com.pridenix.hljtv.activity.interactive.BaseVo;

import java.io.Serializable;

/**
 * 
 * <p>
 * 说明：抽奖内容
 */
public class PrizeContentVo extends BaseVo implements Serializable{


	private static final long serialVersionUID = -5247203587333885978L;
	// 奖品ID
	private String prize_id;
	// 奖品名称
	private String prize_name;
	// 获得了积分数
	private int ljb;
	// 抽奖结果  1：积分  2：未中奖  3：奖品
	private int zhong;
	// 随机码
	private String suiji;
	public String getPrize_id() {
		return prize_id;
	}
	public void setPrize_id(String prize_id) {
		this.prize_id = prize_id;
	}
	public String getPrize_name() {
		return prize_name;
	}
	public void setPrize_name(String prize_name) {
		this.prize_name = prize_name;
	}
	public int getLjb() {
		return ljb;
	}
	public void setLjb(int ljb) {
		this.ljb = ljb;
	}
	public int getZhong() {
		return zhong;
	}
	public void setZhong(int zhong) {
		this.zhong = zhong;
	}
	public String getSuiji() {
		return suiji;
	}
	public void setSuiji(String suiji) {
		this.suiji = suiji;
	}
	
	
	
}
