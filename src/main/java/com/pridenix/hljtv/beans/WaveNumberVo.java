/*
 * Response type with three string fields on top of the code and message. A caller must parse cishu
 * and time into numbers, and check the "-1" case, before counting down.
 */
package com.pridenix.hljtv.beans;

/**
 * 摇一摇次数
 */
public class WaveNumberVo extends RootVo {

	private String flag;// "0" 活动进行中，"1" 无活动
	private String cishu;// 次数，"-1" 不限
	private String time;// 秒

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getCishu() {
		return cishu;
	}

	public void setCishu(String cishu) {
		this.cishu = cishu;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
