/*
 * Holds a single SysNoticeVo rather than a collection, on top of RootVo, despite the List in its
 * name.
 */
package com.pridenix.hljtv.beans;

public class SysNoticeListVo extends RootVo {

	private SysNoticeVo sysNotice;

	public SysNoticeVo getSysNotice() {
		return sysNotice;
	}

	public void setSysNotice(SysNoticeVo sysNotice) {
		this.sysNotice = sysNotice;
	}
	
}
