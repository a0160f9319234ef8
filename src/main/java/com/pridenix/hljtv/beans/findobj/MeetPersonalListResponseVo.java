/*
 * Adds to RootVo's fields one paged list of MeetPersonalListVo entries.
 */
package com.pridenix.hljtv.beans.findobj;

import com.pridenix.hljtv.beans.Pager;
import com.pridenix.hljtv.beans.RootVo;

public class MeetPersonalListResponseVo extends RootVo {
	private Pager<MeetPersonalListVo> PersonalIndex;

	public Pager<MeetPersonalListVo> getPersonalIndex() {
		return PersonalIndex;
	}

	public void setPersonalIndex(Pager<MeetPersonalListVo> personalIndex) {
		// The capitalised field name differs from the lowercase parameter, so no this prefix is
		// needed.
		PersonalIndex = personalIndex;
	}
	
}
