/*
 * Response body that adds to RootVo's fields one paged list of BringInListVo entries, held under
 * recruitIndex.
 */
package com.pridenix.hljtv.beans.findobj;

import com.pridenix.hljtv.beans.Pager;
import com.pridenix.hljtv.beans.RootVo;

public class BringInListResponseVo extends RootVo {
	private Pager<BringInListVo> recruitIndex;
	public Pager<BringInListVo> getRecruitIndex() {
		return recruitIndex;
	}
	public void setRecruitIndex(Pager<BringInListVo> recruitIndex) {
		this.recruitIndex = recruitIndex;
	}
}
