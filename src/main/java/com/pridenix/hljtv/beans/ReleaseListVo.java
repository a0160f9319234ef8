/*
 * Wraps one Pager of ReleaseVo under page on top of RootVo.
 */
package com.pridenix.hljtv.beans;

public class ReleaseListVo extends RootVo{

	private Pager<ReleaseVo> page;

	public Pager<ReleaseVo> getPage() {
		return page;
	}

	public void setPage(Pager<ReleaseVo> page) {
		this.page = page;
	}
}
