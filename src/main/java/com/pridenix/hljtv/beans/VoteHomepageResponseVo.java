/*
 * Pairs a List of VoteHomepageVo with a hasnext string on top of RootVo. hasnext is text, not a
 * boolean, so callers compare its value.
 */
package com.pridenix.hljtv.beans;

import java.util.List;

public class VoteHomepageResponseVo extends RootVo {

	private List<VoteHomepageVo> lists;
	private String hasnext;
	public String getHasnext() {
		return hasnext;
	}
	public void setHasnext(String hasnext) {
		this.hasnext = hasnext;
	}
	public List<VoteHomepageVo> getLists() {
		return lists;
	}
	public void setLists(List<VoteHomepageVo> lists) {
		this.lists = lists;
	}
	
}
