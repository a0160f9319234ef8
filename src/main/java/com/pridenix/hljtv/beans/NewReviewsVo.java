/*
 * Holds one Pager of CommendResule under page on top of RootVo, with no other state.
 */
package com.pridenix.hljtv.beans;

/**
 *新闻评论列表vo
 */
public class NewReviewsVo extends RootVo{
	private Pager<CommendResule> page;

	public Pager<CommendResule> getPage() {
		return page;
	}

	public void setPage(Pager<CommendResule> page) {
		this.page = page;
	}
	
}
