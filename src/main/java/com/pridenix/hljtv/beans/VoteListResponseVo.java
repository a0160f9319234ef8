/*
 * Has the same lists and hasnext pair as VoteHomepageResponseVo, but over VoteListVo, plus an
 * imageurl string. All three fields are plain references that stay null until set.
 */
package com.pridenix.hljtv.beans;

import java.util.List;

public class VoteListResponseVo extends RootVo {
	private List<VoteListVo> lists;
	private String hasnext;
	/**
	 * Independent of lists. Setting imageurl does not touch any VoteListVo entry, and it is not
	 * checked against them.
	 */
	private String imageurl;
	public String getImageurl() {
		return imageurl;
	}
	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}
	public String getHasnext() {
		return hasnext;
	}
	public void setHasnext(String hasnext) {
		this.hasnext = hasnext;
	}
	public List<VoteListVo> getLists() {
		return lists;
	}
	public void setLists(List<VoteListVo> lists) {
		this.lists = lists;
	}
	
}
