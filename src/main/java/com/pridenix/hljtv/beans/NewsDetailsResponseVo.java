/*
 * Gathers three lists and eleven string fields on top of RootVo. The lists hold related items,
 * comments and images. Every field is a plain reference with a getter and setter and no checks, so
 * absent values stay null. Flags such as isCollect and counts such as revCount are strings, so
 * callers compare or parse them themselves.
 */
package com.pridenix.hljtv.beans;

import java.util.ArrayList;

/**
 *新闻详情
 */
public class NewsDetailsResponseVo extends RootVo{

	/**
	 * No size limit is enforced here. The list holds however many RelativeNewsVo entries are set.
	 */
	private ArrayList<RelativeNewsVo> threeNewsList;
	private ArrayList<CommentItemVo> commentList;
	private ArrayList<AttaInfosVo> images;
	private String shareUrl,nresource,aDate,title,revCount,isCollect,intro;
	/**
	 * Four URL variants are stored side by side. Nothing in this class picks one of them; that
	 * choice belongs to the caller.
	 */
	private String urlDay,urlNight,urlDayNo,urlNightNo;
	
	public String getUrlDay() {
		return urlDay;
	}
	public void setUrlDay(String urlDay) {
		this.urlDay = urlDay;
	}
	public String getUrlNight() {
		return urlNight;
	}
	public void setUrlNight(String urlNight) {
		this.urlNight = urlNight;
	}
	public String getUrlDayNo() {
		return urlDayNo;
	}
	public void setUrlDayNo(String urlDayNo) {
		this.urlDayNo = urlDayNo;
	}
	public String getUrlNightNo() {
		return urlNightNo;
	}
	public void setUrlNightNo(String urlNightNo) {
		this.urlNightNo = urlNightNo;
	}
	public ArrayList<RelativeNewsVo> getThreeNewsList() {
		return threeNewsList;
	}
	public void setThreeNewsList(ArrayList<RelativeNewsVo> threeNewsList) {
		this.threeNewsList = threeNewsList;
	}
	public ArrayList<CommentItemVo> getCommentList() {
		return commentList;
	}
	public void setCommentList(ArrayList<CommentItemVo> commentList) {
		this.commentList = commentList;
	}
	public ArrayList<AttaInfosVo> getImages() {
		return images;
	}
	public void setImages(ArrayList<AttaInfosVo> images) {
		this.images = images;
	}
	public String getShareUrl() {
		return shareUrl;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public String getNresource() {
		return nresource;
	}
	public void setNresource(String nresource) {
		this.nresource = nresource;
	}
	/**
	 * The accessors for aDate are spelled getaDate and setaDate, with a lowercase a. Any code that
	 * finds properties by accessor name must use that spelling.
	 */
	public String getaDate() {
		return aDate;
	}
	public void setaDate(String aDate) {
		this.aDate = aDate;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getRevCount() {
		return revCount;
	}
	public void setRevCount(String revCount) {
		this.revCount = revCount;
	}
	public String getIsCollect() {
		return isCollect;
	}
	public void setIsCollect(String isCollect) {
		this.isCollect = isCollect;
	}
}
