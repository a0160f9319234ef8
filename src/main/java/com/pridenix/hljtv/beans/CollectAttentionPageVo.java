/*
 * Holds the CollectAttentionVo items of one page, null until setInfos is called.
 */
package com.pridenix.hljtv.beans;

import java.util.List;

public class CollectAttentionPageVo extends RootVo{

	private List<CollectAttentionVo> infos;

	public List<CollectAttentionVo> getInfos() {
		return infos;
	}

	public void setInfos(List<CollectAttentionVo> infos) {
		this.infos = infos;
	}
	
}
