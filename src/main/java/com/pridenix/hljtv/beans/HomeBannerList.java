/*
 * One slide of the home carousel. type selects what a tap opens, and the other fields carry what
 * each kind needs: objId for an item, adAddr for an outside link, and the shop, classify and
 * active fields for shop slides. There is no parent class, and every field is text with a plain
 * getter and setter, so nothing here checks that the fields match the type.
 */
package com.pridenix.hljtv.beans;

/**
 * 轮播图
 */
public class HomeBannerList {

	/**
	 * Held as text, so match it with string equality, for example "4".equals(type), not the number
	 * 4.
	 */
	private String type;// 1图集 2新闻 3专题 4外链 6商城
	private String objId;
	private String title;
	/**
	 * The slide's own picture, separate from adAddr, which is where an outside-link slide points.
	 */
	private String accessUrl;// 图片地址
	private String adAddr;// 外链地址
	private String shopType;
	private String classifyId;
	private String classifyName;
	private String activeId;
	private String activeCid;
	private String shopId;
	private String shopHtml;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getObjId() {
		return objId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAccessUrl() {
		return accessUrl;
	}

	public void setAccessUrl(String accessUrl) {
		this.accessUrl = accessUrl;
	}

	public String getAdAddr() {
		return adAddr;
	}

	public void setAdAddr(String adAddr) {
		this.adAddr = adAddr;
	}

	public String getShopType() {
		return shopType;
	}

	public void setShopType(String shopType) {
		this.shopType = shopType;
	}

	public String getClassifyId() {
		return classifyId;
	}

	public void setClassifyId(String classifyId) {
		this.classifyId = classifyId;
	}

	public String getClassifyName() {
		return classifyName;
	}

	public void setClassifyName(String classifyName) {
		this.classifyName = classifyName;
	}

	public String getActiveId() {
		return activeId;
	}

	public void setActiveId(String activeId) {
		this.activeId = activeId;
	}

	public String getActiveCid() {
		return activeCid;
	}

	public void setActiveCid(String activeCid) {
		this.activeCid = activeCid;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getShopHtml() {
		return shopHtml;
	}

	public void setShopHtml(String shopHtml) {
		this.shopHtml = shopHtml;
	}

}
