/*
 * Holds one item's id, title, aDate, intro, voice, accessUrl and four counters as Strings in a
 * Serializable class, with a getter and setter per field and no logic. Each field is null until it
 * is set.
 */
package com.pridenix.hljtv.beans;

import java.io.Serializable;

public class LNewsInfoResultVo implements Serializable {
	private String id;
	private String title;
	/**
	 * aDate's accessors are getADate and setADate, so the JavaBeans property name is "ADate"
	 * rather than the field name "aDate".
	 */
	private String aDate;
	/**
	 * The four counters stay as text. A caller parses them, for example Integer.parseInt("15")
	 * gives 15, and must handle null or non-numeric text.
	 */
	private String collectCount;
	private String praCount;
	private String revCount;
	private String tranCount;
	private String intro;
	private String voice;
	private String accessUrl;

	public String getAccessUrl() {
		return accessUrl;
	}

	public void setAccessUrl(String accessUrl) {
		this.accessUrl = accessUrl;
	}

	public String getVoice() {
		return voice;
	}

	public void setVoice(String voice) {
		this.voice = voice;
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

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}
}
