/*
 * Response body that adds three parts to RootVo's fields: a list of CompereImgVo slider entries,
 * one MeetActiveDetailsVo under xqActivity, and a number string.
 */
package com.pridenix.hljtv.beans.findobj;

import com.pridenix.hljtv.beans.CompereImgVo;
import com.pridenix.hljtv.beans.RootVo;

import java.util.List;

public class MeetActiveDetailsResponseVo extends RootVo {
	
	private List<CompereImgVo> sliders;
	private MeetActiveDetailsVo xqActivity;
	/**
	 * Kept as plain text; nothing here parses or checks it.
	 */
	private String number;
	
	public List<CompereImgVo> getSliders() {
		return sliders;
	}
	public void setSliders(List<CompereImgVo> sliders) {
		this.sliders = sliders;
	}
	public MeetActiveDetailsVo getXqActivity() {
		return xqActivity;
	}
	public void setXqActivity(MeetActiveDetailsVo xqActivity) {
		this.xqActivity = xqActivity;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	
}
