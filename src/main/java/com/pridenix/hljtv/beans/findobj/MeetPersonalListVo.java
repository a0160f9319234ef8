package com.pridenix.hljtv.beans.findobj;

/**
 * 相亲会员
 */
public class MeetPersonalListVo {

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
