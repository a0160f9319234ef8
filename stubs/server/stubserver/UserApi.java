/*
 * Stand-in API server, api.md 3.9: the user account and personal calls. Data: users.json, and the
 * users the app registered.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

class UserApi extends ApiServer.Area {

	UserApi(ApiServer s) {
		super(s);
	}

	@Override
	JSONObject answer(ApiServer.Req r) throws Exception {
		if ("certStatus".equals(r.op) || "getAccusationStatus".equals(r.op)) {
			JSONObject u = s.user(r.seg(1));
			if (u == null) {
				return r.answer("404", "用户不存在");
			} else if ("certStatus".equals(r.op)) {
				return r.ok().fluentPut("status", u.getString("auditStatus"));
			} else if ("1".equals(u.getString("status"))) {
				// the account was stopped after reports; the app logs out
				return r.answer("2001", "您的账号因被举报已被停用，请联系管理员");
			}
			return r.ok();
		}
		return null;
	}
}
