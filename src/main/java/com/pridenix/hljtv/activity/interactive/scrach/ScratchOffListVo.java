/*
 * Wraps a json list of ScratchItemVo together with shf, which is 1 unless set, and nums; it
 * inherits BaseVo's members and is Serializable.
 */
package com.pridenix.hljtv.activity.interactive.scrach;

import com.pridenix.hljtv.activity.interactive.BaseVo;

import java.io.Serializable;
import java.util.ArrayList;

public class ScratchOffListVo extends BaseVo  implements Serializable{

	private static final long serialVersionUID = 5933650898269145366L;
	// 刮刮卡列表
	private ArrayList<ScratchItemVo> json;
	private int shf = 1;
	private int nums;
	
	
	
	public ArrayList<ScratchItemVo> getJson() {
		return json;
	}
	public void setJson(ArrayList<ScratchItemVo> json) {
		this.json = json;
	}
	public int getShf() {
		return shf;
	}
	public void setShf(int shf) {
		this.shf = shf;
	}
	public int getNums() {
		return nums;
	}
	public void setNums(int nums) {
		this.nums = nums;
	}
	
	
	
}
