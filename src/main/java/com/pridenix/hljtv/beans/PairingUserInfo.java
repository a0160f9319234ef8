/*
 * Holds an ArrayList of PairUserInfo as sysUsers on top of RootVo. The list stays null until it is
 * set.
 */
package com.pridenix.hljtv.beans;

import java.util.ArrayList;

public class PairingUserInfo extends RootVo {

	private ArrayList<PairUserInfo> sysUsers;

	public ArrayList<PairUserInfo> getSysUsers() {
		return sysUsers;
	}

	public void setSysUsers(ArrayList<PairUserInfo> sysUsers) {
		this.sysUsers = sysUsers;
	}

}
