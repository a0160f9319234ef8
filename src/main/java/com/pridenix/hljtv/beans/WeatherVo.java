/*
 * Plain holder for four weather strings; nothing is parsed or checked here.
 */
package com.pridenix.hljtv.beans;

/**
 * 天气
 */
public class WeatherVo {

	private String date;// 日期
	/**
	 * Stored as text, so any numeric comparison or unit conversion needs parsing first and must
	 * allow for null.
	 */
	private String tempertureNow;// 当前温度
	private String weather;// 天气
	private String wind;// 天气描述（含 雨/雪/云 时显示对应图标）

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTempertureNow() {
		return tempertureNow;
	}

	public void setTempertureNow(String tempertureNow) {
		this.tempertureNow = tempertureNow;
	}

	public String getWeather() {
		return weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public String getWind() {
		return wind;
	}

	public void setWind(String wind) {
		this.wind = wind;
	}

}
