/*
 * Describes one image set: attaCount with a list of AttaInfosVo, plus id, title, defImgAddr,
 * remark and four counters, all held in a plain class with a getter and setter per field. Unlike
 * most classes here it extends nothing and does not implement Serializable. Every field is null
 * until it is set.
 */
package com.pridenix.hljtv.beans;

import java.util.List;

public class ImagesVo {
	/**
	 * attaCount is set separately from attaInfos, and nothing here ties it to attaInfos.size(), so
	 * the two can disagree.
	 */
	private String attaCount;
	private List<AttaInfosVo> attaInfos;
	private String id;
	private String title;
	private String defImgAddr;
	private String collectCount;
	/**
	 * praCount, revCount, tranCount and collectCount are text; callers parse them and must handle
	 * null.
	 */
	private String praCount;
	private String revCount;
	private String tranCount;
	private String remark;
	public String getAttaCount() {
		return attaCount;
	}
	public void setAttaCount(String attaCount) {
		this.attaCount = attaCount;
	}
	public List<AttaInfosVo> getAttaInfos() {
		return attaInfos;
	}
	public void setAttaInfos(List<AttaInfosVo> attaInfos) {
		this.attaInfos = attaInfos;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDefImgAddr() {
		return defImgAddr;
	}
	public void setDefImgAddr(String defImgAddr) {
		this.defImgAddr = defImgAddr;
	}
	public String getCollectCount() {
		return collectCount;
	}
	public void setCollectCount(String collectCount) {
		this.collectCount = collectCount;
	}
	public String getPraCount() {
		return praCount;
	}
	public void setPraCount(String praCount) {
		this.praCount = praCount;
	}
	public String getRevCount() {
		return revCount;
	}
	public void setRevCount(String revCount) {
		this.revCount = revCount;
	}
	public String getTranCount() {
		return tranCount;
	}
	public void setTranCount(String tranCount) {
		this.tranCount = tranCount;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
}
