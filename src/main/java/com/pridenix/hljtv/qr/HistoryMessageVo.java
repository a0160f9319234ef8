/*
 * Plain bean for one scan history entry. fastjson writes and reads it through its getters and
 * setters inside the JSON that CaptureActivity stores. The date is kept as separate year, month
 * and day numbers.
 */
package com.pridenix.hljtv.qr;

/**
 * 扫码历史记录
 */
public class HistoryMessageVo {

	/**
	 * CaptureActivity writes "1" for text that passed as a URL and "2" for any other text.
	 */
	private String type;
	private String content;
	private int year;
	private int month;
	private int day;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

}
