/*
 * Bundles three counts kept as Strings with one CompereVo and two lists, images and logInfos, on a
 * RootVo subclass that has only getters and setters. No field has a default, so each one is null
 * until it is set.
 */
package com.pridenix.hljtv.beans;

import java.util.List;

public class CompereInfoData extends RootVo {
	
	private String revCount;
	private String focusNum;
	private String praiseNum;
	private CompereVo compere;
	private List<CompereImgVo> images;
	private List<LogInfosVo> logInfos;
	/**
	 * revCount, focusNum and praiseNum are held as text exactly as set, with no numeric check, so
	 * the caller parses them.
	 */
	public String getRevCount() {
		return revCount;
	}
	public void setRevCount(String revCount) {
		this.revCount = revCount;
	}
	public String getFocusNum() {
		return focusNum;
	}
	public void setFocusNum(String focusNum) {
		this.focusNum = focusNum;
	}
	public String getPraiseNum() {
		return praiseNum;
	}
	public void setPraiseNum(String praiseNum) {
		this.praiseNum = praiseNum;
	}
	public CompereVo getCompere() {
		return compere;
	}
	public void setCompere(CompereVo compere) {
		this.compere = compere;
	}
	public List<CompereImgVo> getImages() {
		return images;
	}
	public void setImages(List<CompereImgVo> images) {
		this.images = images;
	}
	public List<LogInfosVo> getLogInfos() {
		return logInfos;
	}
	public void setLogInfos(List<LogInfosVo> logInfos) {
		this.logInfos = logInfos;
	}

}
