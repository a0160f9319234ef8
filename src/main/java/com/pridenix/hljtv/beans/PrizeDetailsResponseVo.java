/*
 * Prize detail on top of RootVo's fields: name, description, points cost, image path and a list of
 * related prizes as RelevantePrizeVo.
 */
package com.pridenix.hljtv.beans;

import java.util.ArrayList;

/**
 * 奖品详情
 */
public class PrizeDetailsResponseVo extends RootVo {

	private String name;
	private String jieshao;// 介绍
	/**
	 * Text, so compare it with the balance from PersonalInfoVo only after parsing both.
	 */
	private String jifen;// 所需积分
	private String tupian;// 图片（相对路径）
	/**
	 * Null until set; callers showing recommendations must allow for that.
	 */
	private ArrayList<RelevantePrizeVo> tuijian;// 推荐奖品

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getJieshao() {
		return jieshao;
	}

	public void setJieshao(String jieshao) {
		this.jieshao = jieshao;
	}

	public String getJifen() {
		return jifen;
	}

	public void setJifen(String jifen) {
		this.jifen = jifen;
	}

	public String getTupian() {
		return tupian;
	}

	public void setTupian(String tupian) {
		this.tupian = tupian;
	}

	public ArrayList<RelevantePrizeVo> getTuijian() {
		return tuijian;
	}

	public void setTuijian(ArrayList<RelevantePrizeVo> tuijian) {
		this.tuijian = tuijian;
	}

}
