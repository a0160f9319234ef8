/*
 * Response wrapper holding one Pager of CollectionVo items under page.
 */
package com.pridenix.hljtv.beans;

public class CollectionsListVo extends RootVo{

	private Pager<CollectionVo> page;

	public Pager<CollectionVo> getPage() {
		return page;
	}

	public void setPage(Pager<CollectionVo> page) {
		this.page = page;
	}

}
