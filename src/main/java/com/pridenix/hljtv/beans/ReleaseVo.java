/*
 * Serializable record of one reader tip: who sent it and under which pen name, the title, text and
 * city, when it was sent, four counters and its attached images. Every field is text, apart from
 * the image list, and has a plain getter and setter.
 */
package com.pridenix.hljtv.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 爆料
 */
public class ReleaseVo implements Serializable {

	/**
	 * Explicit version id so saved tips still deserialize after fields are added.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String userId;
	private String title;
	private String clueContent;
	private String city;
	private String penName;// 笔名
	private String headPic;// 头像
	/**
	 * The field is aDate, but its accessors are getADate and setADate.
	 */
	private String aDate;// 时间戳
	/**
	 * collectCount, praCount, revCount and tranCount are all text; parse one before changing it
	 * and store the result back as a string.
	 */
	private String collectCount;
	private String praCount;
	private String revCount;
	private String tranCount;
	/**
	 * Null until set; each AttaInfosVo gives one image's address and caption.
	 */
	private ArrayList<AttaInfosVo> attaInfos;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getClueContent() {
		return clueContent;
	}

	public void setClueContent(String clueContent) {
		this.clueContent = clueContent;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getPenName() {
		return penName;
	}

	public void setPenName(String penName) {
		this.penName = penName;
	}

	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public String getADate() {
		return aDate;
	}

	public void setADate(String aDate) {
		this.aDate = aDate;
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

	public ArrayList<AttaInfosVo> getAttaInfos() {
		return attaInfos;
	}

	public void setAttaInfos(ArrayList<AttaInfosVo> attaInfos) {
		this.attaInfos = attaInfos;
	}

}
