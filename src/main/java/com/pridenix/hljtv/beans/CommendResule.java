/*
 * Holds one record of ids, titles, text, dates and flags as a plain data holder. Every field is a
 * String with a matching getter and setter and no logic, so nothing is validated, defaulted or
 * converted. Most fields come in c- and r-prefixed pairs (user id, name, city, portrait, content,
 * date, image), next to shared ones such as reviewId, objectId and objectType. Because the class
 * implements Serializable, an instance can be written out whole, which needs every field type to
 * be serializable; all of them are Strings here.
 */
package com.pridenix.hljtv.beans;

import java.io.Serializable;

/**
 * Every field is null until its setter runs, so a reader must handle null for any value that was
 * never set.
 */
public class CommendResule implements Serializable {

	private String id;
	private String title;
	private String content;
	private String cacheSign;
	private String cUserName;
	private String rUserName;
	private String cCity;
	private String rCity;
	private String cUserId;
	private String rUserId;
	private String cPortraitUrl;
	private String rPortraitUrl;
	private String reviewId;
	private String rContent;
	private String rDate;
	private String cDate;
	private String cContent;
	/**
	 * Counts and flags such as praiseCount, isPraise, replyCount, isRec, isDel and isHidden are
	 * stored as text. A caller has to parse them itself, for example Integer.parseInt("12") gives
	 * 12, and must handle null or non-numeric text, since this class does no parsing.
	 */
	private String praiseCount;
	private String isPraise;
	private String replyCount;
	private String isRec;
	private String isDel;
	private String isHidden;
	private String rootLev;
	private String objectId;
	private String objectType;
	/**
	 * The c/r fields have accessors spelled with a capital letter, such as getCImage for cImage.
	 * The JavaBeans property name derived from them is therefore "CImage", not the field name
	 * "cImage", and any mapping by property name must use that spelling.
	 */
	private String cImage;
    private String rImage;
	public String getRImage() {
		return rImage;
	}

	public void setRImage(String rImage) {
		this.rImage = rImage;
	}

	public String getCImage() {
		return cImage;
	}

	public void setCImage(String cImage) {
		this.cImage = cImage;
	}

	public String getIsHidden() {
		return isHidden;
	}

	public void setIsHidden(String isHidden) {
		this.isHidden = isHidden;
	}

	public String getIsDel() {
		return isDel;
	}

	public void setIsDel(String isDel) {
		this.isDel = isDel;
	}

	public String getIsRec() {
		return isRec;
	}

	public void setIsRec(String isRec) {
		this.isRec = isRec;
	}

	public String getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(String replyCount) {
		this.replyCount = replyCount;
	}

	public String getReviewId() {
		return reviewId;
	}

	public void setReviewId(String reviewId) {
		this.reviewId = reviewId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	/**
	 * getCUserId and setCUserId work on field cUserId, and each c- and r-prefixed field further
	 * down follows the same capitalised pattern.
	 */
	public String getCUserId() {
		return cUserId;
	}

	public void setCUserId(String cUserId) {
		this.cUserId = cUserId;
	}

	public String getCUserName() {
		return cUserName;
	}

	public void setCUserName(String cUserName) {
		this.cUserName = cUserName;
	}

	public String getRUserId() {
		return rUserId;
	}

	public void setRUserId(String rUserId) {
		this.rUserId = rUserId;
	}

	public String getRUserName() {
		return rUserName;
	}

	public void setRUserName(String rUserName) {
		this.rUserName = rUserName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCacheSign() {
		return cacheSign;
	}

	public void setCacheSign(String cacheSign) {
		this.cacheSign = cacheSign;
	}

	public String getRContent() {
		return rContent;
	}

	public void setRContent(String rContent) {
		this.rContent = rContent;
	}

	public String getCContent() {
		return cContent;
	}

	public void setCContent(String cContent) {
		this.cContent = cContent;
	}

	public String getCPortraitUrl() {
		return cPortraitUrl;
	}

	public void setCPortraitUrl(String cPortraitUrl) {
		this.cPortraitUrl = cPortraitUrl;
	}

	public String getRPortraitUrl() {
		return rPortraitUrl;
	}

	public void setRPortraitUrl(String rPortraitUrl) {
		this.rPortraitUrl = rPortraitUrl;
	}

	public String getRDate() {
		return rDate;
	}

	public void setRDate(String rDate) {
		this.rDate = rDate;
	}

	public String getCDate() {
		return cDate;
	}

	public void setCDate(String cDate) {
		this.cDate = cDate;
	}

	public String getCCity() {
		return cCity;
	}

	public void setCCity(String cCity) {
		this.cCity = cCity;
	}

	public String getRCity() {
		return rCity;
	}

	public void setRCity(String rCity) {
		this.rCity = rCity;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getRootLev() {
		return rootLev;
	}

	public void setRootLev(String rootLev) {
		this.rootLev = rootLev;
	}

	public String getIsPraise() {
		return isPraise;
	}

	public void setIsPraise(String isPraise) {
		this.isPraise = isPraise;
	}

	public String getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(String praiseCount) {
		this.praiseCount = praiseCount;
	}
}
