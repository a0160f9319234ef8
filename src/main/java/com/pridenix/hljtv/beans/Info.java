/*
 * Holds one news entry's data as Strings plus a list of AttaInfosVo: identity and type fields,
 * text fields, several link and image fields, four counters, timing fields and menu fields. Every
 * accessor only reads or writes its own field, and nothing is validated, parsed or defaulted, so
 * each value is null until set. One field has two accessor pairs with different spellings. Because
 * the class is Serializable, an instance can be written out whole, and the attaInfos list must
 * then be serializable too.
 */
package com.pridenix.hljtv.beans;

import java.io.Serializable;
import java.util.List;

public class Info implements Serializable {
	private String id;
	private String newsType;
	/**
	 * nresource, sepcialName and speName are separate fields, so a value set on sepcialName does
	 * not show up through getSpeName.
	 */
	private String nresource;
	private String sepcialName;
	private String content;
	private String keyword;
	/**
	 * num, like the four counters further down, is kept as text. Any arithmetic needs a parse such
	 * as Integer.parseInt("3") and a guard for null.
	 */
	private String num;
	/**
	 * accessUrl, picFace, shareUrl, videoAddr, picLongface and htmlUrl are stored exactly as set,
	 * with no format check, so an empty or relative value passes through unchanged.
	 */
	private String accessUrl;
	private String picFace;
	private String defImgAddr;//正脸默认图片
	private String shareUrl;
	private String aDate; //新闻发布时间
	private String collectCount;
	private String praCount;
	private String revCount;
	private String tranCount;
	private String title;
	private String speName;
	private String intro;
	private String voice;
	private String videoAddr;
	private String author;
	/**
	 * The setter keeps the caller's list and the getter returns that same list, so later changes
	 * to it are seen by every holder.
	 */
	private List<AttaInfosVo> attaInfos;
	private String indexType;
	private String timingDate;
	private String newsIndexId;
	private String optUserId;
	private String optUserName;
	/**
	 * onemenuId and twomenuId are independent; nothing requires one to be set when the other is.
	 */
	private String onemenuId;//关联到menuId serialMenu
	private String twomenuId;
	private String labelName;
	private String newsClass;
	private String picType;
	private String picLongface;
	private String htmlType;
	private String menuType;
	private String htmlUrl;//h5页面链接，Wap新闻会用到此字段

	
	
	
 
	
	
	/**
	 * The accessors begin with the fields declared last and then follow the earlier ones, so their
	 * order here does not match the field order.
	 */
	public String getHtmlUrl() {
		return htmlUrl;
	}

	public void setHtmlUrl(String htmlUrl) {
		this.htmlUrl = htmlUrl;
	}

	public String getMenuType() {
		return menuType;
	}

	public void setMenuType(String menuType) {
		this.menuType = menuType;
	}

	public String getHtmlType() {
		return htmlType;
	}

	public void setHtmlType(String htmlType) {
		this.htmlType = htmlType;
	}

	public String getPicLongface() {
		return picLongface;
	}

	public void setPicLongface(String picLongface) {
		this.picLongface = picLongface;
	}

	public String getPicType() {
		return picType;
	}

	public void setPicType(String picType) {
		this.picType = picType;
	}

	public String getNewsClass() {
		return newsClass;
	}

	public void setNewsClass(String newsClass) {
		this.newsClass = newsClass;
	}

	/**
	 * This pair and getADate/setADate further down both read and write aDate, so a value set
	 * through either one is returned by both. By JavaBeans naming this pair yields the property
	 * "aDate" and the other yields "ADate".
	 */
	public String getaDate() {
		return aDate;
	}

	public void setaDate(String aDate) {
		this.aDate = aDate;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getDefImgAddr() {
		return defImgAddr;
	}

	public void setDefImgAddr(String defImgAddr) {
		this.defImgAddr = defImgAddr;
	}

	public String getPicFace() {
		return picFace;
	}

	public void setPicFace(String picFace) {
		this.picFace = picFace;
	}

	public String getAccessUrl() {
		return accessUrl;
	}

	public void setAccessUrl(String accessUrl) {
		this.accessUrl = accessUrl;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSepcialName() {
		return sepcialName;
	}

	public void setSepcialName(String sepcialName) {
		this.sepcialName = sepcialName;
	}

	public String getNresource() {
		return nresource;
	}

	public void setNresource(String nresource) {
		this.nresource = nresource;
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

	/**
	 * This works on the same field as getaDate above. A tool that maps by property name therefore
	 * sees two names, "ADate" here and "aDate" there, carrying one value.
	 */
	public String getADate() {
		return aDate;
	}

	public void setADate(String aDate) {
		this.aDate = aDate;
	}

	/**
	 * collectCount, praCount, revCount and tranCount are text, and nothing here keeps them numeric
	 * or non-negative.
	 */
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

	public List<AttaInfosVo> getAttaInfos() {
		return attaInfos;
	}

	public void setAttaInfos(List<AttaInfosVo> attaInfos) {
		this.attaInfos = attaInfos;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getVideoAddr() {
		return videoAddr;
	}

	public void setVideoAddr(String videoAddr) {
		this.videoAddr = videoAddr;
	}

	public String getVoice() {
		return voice;
	}

	public void setVoice(String voice) {
		this.voice = voice;
	}

	public String getSpeName() {
		return speName;
	}

	public void setSpeName(String speName) {
		this.speName = speName;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	/**
	 * indexType, timingDate, newsIndexId and the optUser pair are plain text with no defaults.
	 */
	public String getIndexType() {
		return indexType;
	}

	public void setIndexType(String indexType) {
		this.indexType = indexType;
	}

	public String getTimingDate() {
		return timingDate;
	}

	public void setTimingDate(String timingDate) {
		this.timingDate = timingDate;
	}

	public String getNewsIndexId() {
		return newsIndexId;
	}

	public void setNewsIndexId(String newsIndexId) {
		this.newsIndexId = newsIndexId;
	}

	public String getOptUserId() {
		return optUserId;
	}

	public void setOptUserId(String optUserId) {
		this.optUserId = optUserId;
	}

	public String getOptUserName() {
		return optUserName;
	}

	public void setOptUserName(String optUserName) {
		this.optUserName = optUserName;
	}

	public String getOnemenuId() {
		return onemenuId;
	}

	public void setOnemenuId(String onemenuId) {
		this.onemenuId = onemenuId;
	}

	public String getTwomenuId() {
		return twomenuId;
	}

	public void setTwomenuId(String twomenuId) {
		this.twomenuId = twomenuId;
	}

	public String getLabelName() {
		return labelName;
	}

	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}

}
