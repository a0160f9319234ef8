/*
 * Stand-in API server, api.md (settings): saveOpinion/{json²} keeps the feedback {userId, contack,
 * content} in the list "opinions"; feedback without content is refused. The version check
 * (versionAndorid) is HomeApi's.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

class SettingsApi extends ApiServer.Area {

	SettingsApi(ApiServer s) {
		super(s);
	}

	@Override
	JSONObject answer(ApiServer.Req r) throws Exception {
		if ("saveOpinion".equals(r.op)) {
			JSONObject opinion = r.json2(1);
			if (opinion == null || opinion.getString("content") == null || opinion.getString("content").isEmpty()) {
				return r.answer("201", "请填写内容");
			}
			s.list("opinions").add(opinion);
			return r.ok();
		}
		return null;
	}
}
