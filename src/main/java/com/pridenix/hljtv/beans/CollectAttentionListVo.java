/*
 * Response wrapper holding one CollectAttentionPageVo under page.
 */
package com.pridenix.hljtv.beans;

/**
 * 收藏和关注 列表
 */
public class CollectAttentionListVo extends RootVo{

	private CollectAttentionPageVo page;

	public CollectAttentionPageVo getPage() {
		return page;
	}

	public void setPage(CollectAttentionPageVo page) {
		this.page = page;
	}
	
}
