/*
 * Returns a per-install id. The first call stores a random UUID under the installationId
 * preference, and later calls read it back. The method is synchronized so that two first calls
 * cannot each save a different id.
 */
package com.pridenix.xmpp.push.utils;

import android.content.Context;

import com.pridenix.hljtv.util.SharedPreferenceUtil;

import java.util.UUID;

/**
 * 本次安装的标识：第一次使用时生成一个 UUID 并保存，之后不变（推送账号的用户名）
 */
public class Installation {

	private static final String KEY = "installationId";

	public static synchronized String getID(Context context) {
		String id = SharedPreferenceUtil.getString(context, KEY);
		if (id.length() == 0) {
			id = UUID.randomUUID().toString();
			SharedPreferenceUtil.saveString(context, KEY, id);
		}
		return id;
	}
}
