/*
 * Plain holder for one entry with six string fields, none of them parsed. Because tupian is not a
 * full address, a caller must join it to a base address before loading it.
 */
package com.pridenix.hljtv.beans;

/**
 * 投票活动
 */
public class VoteHomepageVo {

	private String id;
	private String name;
	private String zhuti;// 主题
	private String jianjie;// 简介
	private String tupian;// 图片（相对路径）
	/**
	 * Kept as a raw string in whatever format the source sends; nothing here parses or checks it.
	 */
	private String time;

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

	public String getZhuti() {
		return zhuti;
	}

	public void setZhuti(String zhuti) {
		this.zhuti = zhuti;
	}

	public String getJianjie() {
		return jianjie;
	}

	public void setJianjie(String jianjie) {
		this.jianjie = jianjie;
	}

	public String getTupian() {
		return tupian;
	}

	public void setTupian(String tupian) {
		this.tupian = tupian;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
