/*
 * Extends RootVo with one ActivitySignup record; the accessors store and return the reference as
 * given, with no checks.
 */
package com.pridenix.hljtv.beans.findobj;

import com.pridenix.hljtv.beans.RootVo;

/**
 *活动报名的返回体
 */
public class MeetApplyResponseVo extends RootVo {
	private ActivitySignup xqActivitySignup;

	public ActivitySignup getXqActivitySignup() {
		return xqActivitySignup;
	}

	public void setXqActivitySignup(ActivitySignup xqActivitySignup) {
		this.xqActivitySignup = xqActivitySignup;
	}
	
}
