/*
 * Adds the list of invited users, as UserIdVo entries, to RootVo's fields.
 */
package com.pridenix.hljtv.beans;

import java.util.ArrayList;

/**
 * 我邀请的用户
 */
public class InviteUserIdVo extends RootVo {

	private ArrayList<UserIdVo> list;

	public ArrayList<UserIdVo> getList() {
		return list;
	}

	public void setList(ArrayList<UserIdVo> list) {
		this.list = list;
	}

}
