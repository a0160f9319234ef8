/*
 * Holds one entry from a page of results: dates, title, intro, voice, a type code, counters,
 * names, clue text and a list of AttaInfosVo attachments. Every value is a String or a list with a
 * plain getter and setter and no checks.
 */
package com.pridenix.hljtv.beans;

import java.util.List;

/**
 * 收藏和关注 Vo
 */
public class CollectAttentionVo {

	/**
	 * insertDate and aDate are kept as raw strings with no format imposed here.
	 */
	private String insertDate;
	private String intro;//简介
	private String voice;//语音
	/**
	 * The type is a string code, so compare it against "1" through "6" as text. Values outside
	 * that range are not rejected here.
	 */
	private String newsType;//news类型 1：图文新闻 2视频   3电台，4活动，5爆料，6直播
	private String id;
	private String title;
	private String nresource;
	private String aDate;
	private String aPerson;
	private String picFace;//头条图片
	/**
	 * The four counters are strings, so a count such as "12" must be parsed before any arithmetic.
	 */
	private String collectCount;
	private String praCount;
	private String revCount;
	private String tranCount;
	private String sepcialName;//专辑名称
	private String speName;//专栏名称
	private String clueContent;//爆料内容
	/**
	 * Stays null when no attachments were set, so check it before iterating.
	 */
	private List<AttaInfosVo> attaInfos;
	
	public String getInsertDate() {
		return insertDate;
	}
	public void setInsertDate(String insertDate) {
		this.insertDate = insertDate;
	}
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public String getVoice() {
		return voice;
	}
	public void setVoice(String voice) {
		this.voice = voice;
	}
	public String getNewsType() {
		return newsType;
	}
	public void setNewsType(String newsType) {
		this.newsType = newsType;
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
	public String getNresource() {
		return nresource;
	}
	public void setNresource(String nresource) {
		this.nresource = nresource;
	}
	public String getADate() {
		return aDate;
	}
	public void setADate(String aDate) {
		this.aDate = aDate;
	}
	public String getAPerson() {
		return aPerson;
	}
	public void setAPerson(String aPerson) {
		this.aPerson = aPerson;
	}
	public String getPicFace() {
		return picFace;
	}
	public void setPicFace(String picFace) {
		this.picFace = picFace;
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
	public String getSepcialName() {
		return sepcialName;
	}
	public void setSepcialName(String sepcialName) {
		this.sepcialName = sepcialName;
	}
	public String getSpeName() {
		return speName;
	}
	public void setSpeName(String speName) {
		this.speName = speName;
	}
	public String getClueContent() {
		return clueContent;
	}
	public void setClueContent(String clueContent) {
		this.clueContent = clueContent;
	}
	public List<AttaInfosVo> getAttaInfos() {
		return attaInfos;
	}
	public void setAttaInfos(List<AttaInfosVo> attaInfos) {
		this.attaInfos = attaInfos;
	}
	
}
