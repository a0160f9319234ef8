/*
 * Stand-in for the maker's store module (com.pridenix.sinostore), which no registry serves. Written from
 * its callers: LoginActivity hands it the logged-in user and MainActivity blanks it on a forced logout; it
 * keeps that user for the store screens (com.pridenix.sinostore.activity), which show it.
 */
package com.pridenix.sinostore;

public class SinoStore {

	private static String[] user = { "", "", "", "", "" };

	/** 登录时传入商城用户，退出时传入空串 */
	public static void initData(String userId, String userCenterId, String phone, String nickName,
			String state) {
		user = new String[] { userId, userCenterId, phone, nickName, state };
	}

	/** 当前商城用户，供商城页面显示 */
	public static String getUser() {
		return "userId=" + user[0] + " userCenterId=" + user[1] + " phone=" + user[2] + " nickName=" + user[3]
				+ " state=" + user[4];
	}
}
