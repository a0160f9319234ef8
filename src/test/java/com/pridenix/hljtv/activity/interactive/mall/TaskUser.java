package com.pridenix.hljtv.activity.interactive.mall;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.pridenix.hljtv.TestServer;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.util.SharedPreferenceUtil;

import stubserver.AccountData;

/** The task and mall tests' user: logged in as one of the server's users, as LoginActivity leaves it. */
final class TaskUser {

	/** The server back to its seed, and the user logged in. */
	static Context fresh(String userId, String points) throws Exception {
		TestServer.get().reset();
		return login(userId, points);
	}

	static Context login(String userId, String points) throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		FlyApplication.USER_ID = userId;
		FlyApplication.USER_BI = points;
		SharedPreferenceUtil.saveString(c, "userId", userId);
		SharedPreferenceUtil.saveString(c, "nickName", "用户" + userId);
		return c;
	}

	/** The user's points as the server keeps them. */
	static String points(String userId) throws Exception {
		for (Object o : AccountData.list(TestServer.get(), "users")) {
			if (userId.equals(((com.alibaba.fastjson.JSONObject) o).getString("userId"))) {
				return ((com.alibaba.fastjson.JSONObject) o).getString("jifen");
			}
		}
		return null;
	}
}
