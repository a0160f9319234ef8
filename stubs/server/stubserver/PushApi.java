/*
 * Stand-in API server, api.md 3.9 (push messages): getSysMessage/{userId} gives the system messages
 * that user has not fetched yet and marks them fetched; getSysMessageListIOS/{page}/{size} pages all
 * of them, newest first. Data: push.json ("messages", and per user the ids already "fetched").
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class PushApi extends ApiServer.Area {

	PushApi(ApiServer s) {
		super(s);
	}

	@Override
	JSONObject answer(ApiServer.Req r) throws Exception {
		JSONObject push = s.db.getJSONObject("push");
		JSONArray messages = push.getJSONArray("messages");
		if ("getSysMessage".equals(r.op)) {
			String userId = r.seg(1);
			if (s.user(userId) == null) {
				return r.answer("404", "用户不存在");
			}
			JSONArray fetched = push.getJSONObject("fetched").getJSONArray(userId);
			if (fetched == null) {
				fetched = new JSONArray();
				push.getJSONObject("fetched").put(userId, fetched);
			}
			JSONArray fresh = new JSONArray();
			for (Object o : messages) {
				if (!fetched.contains(((JSONObject) o).getString("id"))) {
					fresh.add(o);
					fetched.add(((JSONObject) o).getString("id"));
				}
			}
			return r.ok().fluentPut("sysMessageList", fresh);
		} else if ("getSysMessageListIOS".equals(r.op)) {
			int page = Integer.parseInt(r.seg(1));
			int size = Integer.parseInt(r.seg(2));
			List<Object> newest = new ArrayList<Object>(messages);
			Collections.sort(newest, new Comparator<Object>() {
				@Override
				public int compare(Object a, Object b) {
					return Long.compare(((JSONObject) b).getLongValue("createDate"), ((JSONObject) a).getLongValue("createDate"));
				}
			});
			JSONArray result = new JSONArray();
			for (int i = (page - 1) * size; i >= 0 && i < newest.size() && i < page * size; i++) {
				result.add(newest.get(i));
			}
			return r.ok().fluentPut("page", new JSONObject().fluentPut("result", result)
					.fluentPut("hasNext", String.valueOf(page * size < messages.size())));
		}
		return null;
	}
}
