/*
 * One task row: id, name, point reward and completion state, all held as text.
 */
package com.pridenix.hljtv.beans;

/**
 * 任务
 */
public class MyTaskItemVo {

	private String rw_id;// 任务id
	private String name;
	private String jifen;// 积分
	/**
	 * Compare as strings, for example "2".equals(wancheng); a null value matches none of the three
	 * states.
	 */
	private String wancheng;// 0未完成，1已完成，2可领取

	public String getRw_id() {
		return rw_id;
	}

	public void setRw_id(String rw_id) {
		this.rw_id = rw_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getJifen() {
		return jifen;
	}

	public void setJifen(String jifen) {
		this.jifen = jifen;
	}

	public String getWancheng() {
		return wancheng;
	}

	public void setWancheng(String wancheng) {
		this.wancheng = wancheng;
	}

}
