/*
 * Holds one Pager of PushInfoVo under page and adds nothing else to RootVo.
 */
package com.pridenix.hljtv.beans;

/**
 *推送列表vo
 */
public class PushListVo extends RootVo{
	private Pager<PushInfoVo> page;

	public Pager<PushInfoVo> getPage() {
		return page;
	}

	public void setPage(Pager<PushInfoVo> page) {
		this.page = page;
	}
}
