/*
 * Holds just one ruserid string and does not extend RootVo.
 */
package com.pridenix.hljtv.beans;

/*
 * 免干扰用户集合
 */
public class UserIdVo {

	private String ruserid;

	public String getRuserid() {
		return ruserid;
	}

	public void setRuserid(String ruserid) {
		this.ruserid = ruserid;
	}
}
