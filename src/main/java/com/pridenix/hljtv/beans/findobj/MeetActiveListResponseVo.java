/*
 * Response body that adds to RootVo's fields a single paged list of MeetActiveListVo entries,
 * stored under xqActivity.
 */
package com.pridenix.hljtv.beans.findobj;

import com.pridenix.hljtv.beans.Pager;
import com.pridenix.hljtv.beans.RootVo;

public class MeetActiveListResponseVo extends RootVo {
	
	private Pager<MeetActiveListVo> xqActivity;

	public Pager<MeetActiveListVo> getXqActivity() {
		return xqActivity;
	}

	public void setXqActivity(Pager<MeetActiveListVo> xqActivity) {
		this.xqActivity = xqActivity;
	}
	
	
}
