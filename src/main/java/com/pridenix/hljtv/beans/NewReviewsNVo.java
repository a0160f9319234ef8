/*
 * Carries a Pager of CommentFloorVo and a separate ArrayList of the same type. The two are set
 * independently, so nothing keeps their contents consistent with each other.
 */
package com.pridenix.hljtv.beans;

import java.util.ArrayList;

/**
 *新闻评论回复列表vo
 */
public class NewReviewsNVo extends RootVo{
	private Pager<CommentFloorVo> page;
	private ArrayList<CommentFloorVo> list;
	
	public Pager<CommentFloorVo> getPage() {
		return page;
	}

	public void setPage(Pager<CommentFloorVo> page) {
		this.page = page;
	}

	public ArrayList<CommentFloorVo> getList() {
		return list;
	}

	public void setList(ArrayList<CommentFloorVo> list) {
		this.list = list;
	}
}
