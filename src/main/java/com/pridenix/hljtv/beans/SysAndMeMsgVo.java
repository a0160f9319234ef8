/*
 * Wraps one Pager of SysAndMeMsgPage under page on top of RootVo.
 */
package com.pridenix.hljtv.beans;

public class SysAndMeMsgVo extends RootVo {

	private Pager<SysAndMeMsgPage> page;

	public Pager<SysAndMeMsgPage> getPage() {
		return page;
	}

	public void setPage(Pager<SysAndMeMsgPage> page) {
		this.page = page;
	}
	
}
