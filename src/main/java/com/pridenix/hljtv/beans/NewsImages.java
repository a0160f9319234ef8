/*
 * Album detail data: the title, a comment count and the ordered images as AttaInfosVo, with no
 * parent class.
 */
package com.pridenix.hljtv.beans;

import java.util.ArrayList;

/**
 * 图集详情：标题、评论数、图片列表
 */
public class NewsImages {

	private String title;
	private String revCount;// 评论数，"" 显示为 0
	/**
	 * Null until set; each entry gives one image's address and caption.
	 */
	private ArrayList<AttaInfosVo> attaInfos;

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

	public ArrayList<AttaInfosVo> getAttaInfos() {
		return attaInfos;
	}

	public void setAttaInfos(ArrayList<AttaInfosVo> attaInfos) {
		this.attaInfos = attaInfos;
	}

}
