package com.pridenix.hljtv.activity.interactive.turntable;

import com.pridenix.hljtv.activity.interactive.BaseVo;

/**
 * 大转盘信息
 */
public class TurntableInfoVo extends BaseVo {

	private String myfen;// 我的积分
	private String img;// 转盘图片（相对路径）

	public String getMyfen() {
		return myfen;
	}

	public void setMyfen(String myfen) {
		this.myfen = myfen;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

}
