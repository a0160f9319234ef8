package com.pridenix.hljtv.activity.interactive.turntable;

import com.pridenix.hljtv.activity.interactive.BaseVo;

/**
 * 大转盘结果
 */
public class TurntableResultVo extends BaseVo {

	private String weizhi;// 停止位置（整数）
	private String fen;// 积分，"-1" 实物奖品，"-2" 未中奖
	private String name;
	private String myfen;// 我的积分
	private String id;// 奖品id

	public String getWeizhi() {
		return weizhi;
	}

	public void setWeizhi(String weizhi) {
		this.weizhi = weizhi;
	}

	public String getFen() {
		return fen;
	}

	public void setFen(String fen) {
		this.fen = fen;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMyfen() {
		return myfen;
	}

	public void setMyfen(String myfen) {
		this.myfen = myfen;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
