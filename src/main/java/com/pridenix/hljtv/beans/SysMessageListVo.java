/*
 * Carries a List of SysMessageVo as sysMessageList on top of RootVo. The getter returns the same
 * reference the setter stored, so edits to it change this object.
 */
package com.pridenix.hljtv.beans;

import java.util.List;

public class SysMessageListVo extends RootVo {
	
	private List<SysMessageVo> sysMessageList;

	public List<SysMessageVo> getSysMessageList() {
		return sysMessageList;
	}

	public void setSysMessageList(List<SysMessageVo> sysMessageList) {
		this.sysMessageList = sysMessageList;
	}

	
}
