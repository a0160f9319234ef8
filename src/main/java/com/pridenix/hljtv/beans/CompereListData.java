/*
 * Carries one list of LogInfosVo on a RootVo subclass; the list is null until setLogInfos is
 * called.
 */
package com.pridenix.hljtv.beans;

import java.util.List;

public class CompereListData extends RootVo {
	private List<LogInfosVo> logInfos;

	public List<LogInfosVo> getLogInfos() {
		return logInfos;
	}

	public void setLogInfos(List<LogInfosVo> logInfos) {
		this.logInfos = logInfos;
	}
	
}
