/*
 * Adds the host list and a notice text to RootVo's fields, each null until its setter runs.
 */
package com.pridenix.hljtv.beans;

import java.util.ArrayList;

/**
 * 主持人列表
 */
public class GetCompereListVo extends RootVo {

	private ArrayList<CompereVo> comperes;
	private String content;// 公告

	public ArrayList<CompereVo> getComperes() {
		return comperes;
	}

	public void setComperes(ArrayList<CompereVo> comperes) {
		this.comperes = comperes;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
