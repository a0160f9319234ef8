/*
 * Stand-in API server, api.md 3.10: points and tasks (PHP). Data: tasks.json, the users' "jifen", and
 * the tasks done per day ("taskLog", written here).
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class PointsApi extends ApiServer.Area {

	PointsApi(ApiServer s) {
		super(s);
	}

	@Override
	JSONObject answer(ApiServer.Req r) throws Exception {
		if (!"900".equals(r.op) && !"1504".equals(r.op)) {
			return null;
		}
		JSONObject u = s.user(r.f("userId"));
		if (u == null) {
			return r.answer("1", "用户不存在");
		} else if ("900".equals(r.op)) {
			return r.ok().fluentPut("jifen", u.getString("jifen"));
		}
		// 1504 completeTask: a task is credited once a day
		JSONObject task = s.find("tasks", "rw_id", r.f("id"));
		if (task == null) {
			return r.answer("1", "任务不存在");
		}
		String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		for (Object o : s.list("taskLog")) {
			JSONObject done = (JSONObject) o;
			if (done.getString("userId").equals(r.f("userId")) && done.getString("rw_id").equals(r.f("id")) && day.equals(done.getString("day"))) {
				return r.answer("1", "今天已完成该任务").fluentPut("jifen", u.getString("jifen"));
			}
		}
		s.list("taskLog").add(new JSONObject().fluentPut("userId", r.f("userId")).fluentPut("rw_id", r.f("id")).fluentPut("day", day));
		u.put("jifen", String.valueOf(u.getIntValue("jifen") + task.getIntValue("jifen")));
		return r.answer("0", task.getString("name") + "，积分+" + task.getString("jifen")).fluentPut("jifen", u.getString("jifen"));
	}
}
