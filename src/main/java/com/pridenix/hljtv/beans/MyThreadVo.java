/*
 * Holds two matching groups of post fields plus a more flag. One group is plain (icon, name, time,
 * address, content) and the other carries the prefix other. A single ten-argument constructor
 * fills both groups. There is no no-argument constructor, so every instance is built with all ten
 * strings, and any of them may be null.
 */
package com.pridenix.hljtv.beans;

/*
 * 我的帖子
 */
public class MyThreadVo extends RootVo {

	/**
	 * Starts false for every new instance. The constructor does not set it, so it changes only
	 * through setMore.
	 */
	private boolean more = false;

	/**
	 * Arguments are taken by position. The first five fill the plain fields, and the last five
	 * fill the other-prefixed fields in the same order. Swapping two String arguments still
	 * compiles but stores the values in the wrong fields.
	 */
	public MyThreadVo(String icon, String name, String time, String address,
			String content, String otherIcon, String otherName,
			String otherTime, String otherAddress, String otherContent) {
		this.icon = icon;
		this.name = name;
		this.time = time;
		this.address = address;
		this.content = content;

		this.otherIcon = otherIcon;
		this.otherName = otherName;
		this.otherTime = otherTime;
		this.otherAddress = otherAddress;
		this.otherContent = otherContent;

	}

	public boolean isMore() {
		return more;
	}

	public void setMore(boolean more) {
		this.more = more;
	}

	
	/**
	 * These five match icon, name, time, address and content one for one. Each is filled from the
	 * matching argument among the constructor's last five.
	 */
	private String otherIcon,otherName,otherTime,otherAddress ,otherContent;

	public String getOtherIcon() {
		return otherIcon;
	}

	public void setOtherIcon(String otherIcon) {
		this.otherIcon = otherIcon;
	}

	public String getOtherName() {
		return otherName;
	}

	public void setOtherName(String otherName) {
		this.otherName = otherName;
	}

	public String getOtherTime() {
		return otherTime;
	}

	public void setOtherTime(String otherTime) {
		this.otherTime = otherTime;
	}

	public String getOtherAddress() {
		return otherAddress;
	}

	public void setOtherAddress(String otherAddress) {
		this.otherAddress = otherAddress;
	}

	public String getOtherContent() {
		return otherContent;
	}

	public void setOtherContent(String otherContent) {
		this.otherContent = otherContent;
	}

	/**
	 * Filled from the first constructor argument. The four fields that follow take the next four
	 * arguments in the same order.
	 */
	private String icon;
	/** 作者 */
	private String name;
	/** 时间 */
	private String time;
	/** 位置 */
	private String address;

	/** 内容 */
	private String content;

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
