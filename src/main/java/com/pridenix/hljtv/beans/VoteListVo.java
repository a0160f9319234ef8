/*
 * Plain holder for one entry in a vote list with eight fields. Every field is a string, including
 * the count and the flags, so nums must be parsed before any arithmetic and the flags are compared
 * as text.
 */
package com.pridenix.hljtv.beans;

/**
 * 投票选手
 */
public class VoteListVo {

	private String id;
	private String name;
	private String jianjie;// 简介
	private String suolue;// 缩略图
	private String tupian;// 图片
	private String nums;// 票数
	/**
	 * This class does not define the allowed values; callers compare the raw string, and it may be
	 * null.
	 */
	private String istoupiao;// 是否已投票
	/**
	 * Values other than "1" and "2", including null, are not rejected here, so code that reads it
	 * must handle them.
	 */
	private String isCanTouPiao;// "1" 可投票，"2" 未开始

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getJianjie() {
		return jianjie;
	}

	public void setJianjie(String jianjie) {
		this.jianjie = jianjie;
	}

	public String getSuolue() {
		return suolue;
	}

	public void setSuolue(String suolue) {
		this.suolue = suolue;
	}

	public String getTupian() {
		return tupian;
	}

	public void setTupian(String tupian) {
		this.tupian = tupian;
	}

	public String getNums() {
		return nums;
	}

	public void setNums(String nums) {
		this.nums = nums;
	}

	public String getIstoupiao() {
		return istoupiao;
	}

	public void setIstoupiao(String istoupiao) {
		this.istoupiao = istoupiao;
	}

	public String getIsCanTouPiao() {
		return isCanTouPiao;
	}

	public void setIsCanTouPiao(String isCanTouPiao) {
		this.isCanTouPiao = isCanTouPiao;
	}

}
