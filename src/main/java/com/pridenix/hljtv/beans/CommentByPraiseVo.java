/*
 * Carries one Pager of CommentItemVo entries on a RootVo subclass; page stays null until setPage
 * is called.
 */
package com.pridenix.hljtv.beans;

public class CommentByPraiseVo extends RootVo {
	/**
	 * 评论对象
	 */
	private Pager<CommentItemVo> page;

	public Pager<CommentItemVo> getPage() {
		return page;
	}

	public void setPage(Pager<CommentItemVo> page) {
		this.page = page;
	}
	
}
