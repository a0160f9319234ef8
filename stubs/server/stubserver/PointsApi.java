/*
 * Stand-in API server, api.md 3.10: points, tasks, invitations and the points mall (PHP). Data:
 * tasks.json (each task's "kind": "my" the two fixed rows of my tasks, "share" the share tasks,
 * "daily" the daily tasks whose reward is claimed, "invite" the reward of an accepted invitation),
 * mall.json (banners and goods with their stock) and the users' "jifen". Written here: the tasks
 * done ("taskLog") and the daily rewards claimed ("claimLog"), the codes entered ("invites") and the
 * exchanges ("exchanges"). Signed calls are checked with the app's public key.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class PointsApi extends ApiServer.Area {

	PointsApi(ApiServer s) {
		super(s);
	}

	@Override
	JSONObject answer(ApiServer.Req r) throws Exception {
		if (!r.php || !r.op.matches("900|1504|1501|1502|1503|1601|1602|1603|1401|1402|1403")) {
			return null;
		} else if ("1402".equals(r.op)) {
			return prizeDetails(r);
		}
		String userId = r.f("userId");
		JSONObject u = s.user(userId);
		if (u == null && !"1401".equals(r.op)) {
			return r.answer("1", "用户不存在");
		} else if ("900".equals(r.op)) {
			return r.ok().fluentPut("jifen", u.getString("jifen"));
		} else if ("1401".equals(r.op)) {
			return mall(r, u);
		} else if ("1403".equals(r.op)) {
			return exchange(r, u);
		} else if (r.op.startsWith("16")) {
			return invite(r, u);
		} else if ("1501".equals(r.op)) {
			return myTasks(r, u);
		} else if ("1502".equals(r.op)) {
			JSONArray lists = new JSONArray();
			for (JSONObject t : tasks("daily")) {
				lists.add(item(t, t.getString("jifen"), logged("claimLog", userId, t) ? "1" : logged("taskLog", userId, t) ? "2" : "0"));
			}
			return r.ok().fluentPut("lists", lists);
		}
		JSONObject task = s.find("tasks", "rw_id", r.f("id"));
		if ("1503".equals(r.op)) {
			// getGold: the reward of a daily task done today, once a day
			if (!GameApi.verify("rw_id=" + r.f("id") + "&userId=" + userId, r.f("sign"))) {
				return r.answer("9", "签名错误");
			} else if (task == null || !"daily".equals(task.getString("kind"))) {
				return r.answer("1", "任务不存在");
			} else if (logged("claimLog", userId, task)) {
				return r.answer("1", "已经完成过了,明天再来吧~");
			} else if (!logged("taskLog", userId, task)) {
				return r.answer("1", "请先完成任务再来哦~");
			}
			log("claimLog", userId, task);
			GameApi.addPoints(u, task.getIntValue("jifen"));
			return r.answer("0", "领取成功").fluentPut("jifen", u.getString("jifen"));
		}
		// 1504 completeTask: a daily task is credited once a day, a share task once
		if (task == null) {
			return r.answer("1", "任务不存在");
		} else if (logged("taskLog", userId, task)) {
			return r.answer("1", "已完成该任务").fluentPut("jifen", u.getString("jifen"));
		}
		log("taskLog", userId, task);
		GameApi.addPoints(u, task.getIntValue("jifen"));
		return r.answer("0", task.getString("name") + "，积分+" + task.getString("jifen")).fluentPut("jifen", u.getString("jifen"));
	}

	// ---- tasks

	/** 1501: the daily tasks row (done when every daily reward is claimed today), my data (done when the four fields 我的资料 edits are filled in), the share tasks. */
	private JSONObject myTasks(ApiServer.Req r, JSONObject u) {
		String userId = u.getString("userId");
		int daily = 0;
		boolean claimed = true;
		for (JSONObject t : tasks("daily")) {
			daily += t.getIntValue("jifen");
			claimed &= logged("claimLog", userId, t);
		}
		boolean filled = true;
		for (String field : new String[] { "nickName", "email", "phone", "signName" }) {
			filled &= u.getString(field) != null && u.getString(field).length() > 0;
		}
		JSONArray lists = new JSONArray();
		for (JSONObject t : tasks("my")) {
			boolean first = "1".equals(t.getString("rw_id"));
			lists.add(item(t, first ? String.valueOf(daily) : t.getString("jifen"), (first ? claimed : filled) ? "1" : "0"));
		}
		for (JSONObject t : tasks("share")) {
			lists.add(item(t, t.getString("jifen"), logged("taskLog", userId, t) ? "1" : "0"));
		}
		return r.ok().fluentPut("lists", lists);
	}

	private List<JSONObject> tasks(String kind) {
		List<JSONObject> a = new ArrayList<JSONObject>();
		for (Object o : s.list("tasks")) {
			if (kind.equals(((JSONObject) o).getString("kind"))) {
				a.add((JSONObject) o);
			}
		}
		return a;
	}

	private static JSONObject item(JSONObject t, String jifen, String wancheng) {
		return new JSONObject().fluentPut("rw_id", t.getString("rw_id")).fluentPut("name", t.getString("name")).fluentPut("jifen", jifen)
				.fluentPut("wancheng", wancheng);
	}

	/** Whether the log holds the task for the user: today for a daily task, ever for the others. */
	private boolean logged(String log, String userId, JSONObject task) {
		boolean daily = "daily".equals(task.getString("kind"));
		for (Object o : s.list(log)) {
			JSONObject e = (JSONObject) o;
			if (e.getString("userId").equals(userId) && e.getString("rw_id").equals(task.getString("rw_id")) && (!daily || today().equals(e.getString("day")))) {
				return true;
			}
		}
		return false;
	}

	private void log(String log, String userId, JSONObject task) {
		s.list(log).add(new JSONObject().fluentPut("userId", userId).fluentPut("rw_id", task.getString("rw_id")).fluentPut("day", today()));
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	// ---- invitations: 1601 my code, 1602 enter an inviter's code, 1603 whom I invited

	/** A user's invite code: six digits from the user id. */
	static String code(String userId) {
		return String.valueOf(100000 + (userId.hashCode() & 0x7fffffff) % 900000);
	}

	private JSONObject invite(ApiServer.Req r, JSONObject u) throws Exception {
		String userId = u.getString("userId");
		JSONObject entered = s.find("invites", "userId", userId);
		if ("1601".equals(r.op)) {
			return r.ok().fluentPut("yaoqing", code(userId)).fluentPut("hastj", entered == null ? "0" : "1")
					.fluentPut("hasyqm", entered == null ? "" : entered.getString("yaoqing"));
		} else if ("1603".equals(r.op)) {
			JSONArray list = new JSONArray();
			for (Object o : s.list("invites")) {
				if (userId.equals(((JSONObject) o).getString("inviter"))) {
					list.add(new JSONObject().fluentPut("ruserid", ((JSONObject) o).getString("userId")));
				}
			}
			return list.isEmpty() ? r.answer("13", "还没有邀请到好友") : r.ok().fluentPut("list", list);
		}
		String code = r.f("yaoqing");
		if (!GameApi.verify("yaoqing=" + code + "&userId=" + userId, r.f("sign"))) {
			return r.answer("9", "签名错误");
		} else if (entered != null) {
			return r.answer("17", "已经领取过了");
		} else if (code(userId).equals(code)) {
			return r.answer("16", "不能填写自己的邀请码");
		}
		JSONObject inviter = null;
		for (Object o : s.list("users")) {
			if (code(((JSONObject) o).getString("userId")).equals(code)) {
				inviter = (JSONObject) o;
			}
		}
		if (inviter == null) {
			return r.answer("4", "邀请码无效");
		}
		s.list("invites").add(new JSONObject().fluentPut("userId", userId).fluentPut("yaoqing", code).fluentPut("inviter", inviter.getString("userId"))
				.fluentPut("yname", r.f("yname")).fluentPut("yphone", r.f("yphone")));
		int reward = tasks("invite").get(0).getIntValue("jifen");
		GameApi.addPoints(u, reward);
		GameApi.addPoints(inviter, reward);
		return r.ok();
	}

	// ---- the points mall: 1401 banners and a page of goods, 1402 a prize, 1403 an exchange

	private JSONObject mall(ApiServer.Req r, JSONObject u) {
		JSONObject m = s.db.getJSONObject("mall");
		JSONArray goods = m.getJSONArray("shangpin");
		if (goods.isEmpty()) {
			return r.answer("2", "暂无数据");
		}
		int size = Integer.parseInt(r.f("pagesize"));
		int from = Integer.parseInt(r.f("pagenum")) * size;
		JSONArray page = new JSONArray();
		for (int i = from; i < goods.size() && i < from + size; i++) {
			page.add(goods.get(i));
		}
		return r.ok().fluentPut("jifen", u == null ? "0" : u.getString("jifen")).fluentPut("has_next", from + size < goods.size() ? "1" : "2")
				.fluentPut("lunbo", m.getJSONArray("lunbo")).fluentPut("shangpin", page);
	}

	private JSONObject good(String id) {
		for (Object o : s.db.getJSONObject("mall").getJSONArray("shangpin")) {
			if (((JSONObject) o).getString("id").equals(id)) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	private JSONObject prizeDetails(ApiServer.Req r) {
		JSONObject p = good(r.f("id"));
		if (p == null) {
			return r.answer("2", "暂无数据");
		}
		JSONArray tuijian = new JSONArray();
		for (Object o : s.db.getJSONObject("mall").getJSONArray("shangpin")) {
			if (o != p) {
				tuijian.add(new JSONObject().fluentPut("id", ((JSONObject) o).getString("id")).fluentPut("liebiaotu", ((JSONObject) o).getString("liebiaotu")));
			}
		}
		return r.ok().fluentPut("name", p.getString("name")).fluentPut("jieshao", p.getString("jieshao")).fluentPut("jifen", p.getString("jifen"))
				.fluentPut("tupian", p.getString("tupian")).fluentPut("tuijian", tuijian);
	}

	private JSONObject exchange(ApiServer.Req r, JSONObject u) throws Exception {
		JSONObject p = good(r.f("id"));
		if (!GameApi.verify("id=" + r.f("id") + "&userId=" + u.getString("userId"), r.f("sign"))) {
			return r.answer("9", "签名错误");
		} else if (p == null) {
			return r.answer("2", "奖品不存在");
		} else if (p.getIntValue("kucun") <= 0) {
			return r.answer("16", "库存不足");
		} else if (u.getIntValue("jifen") < p.getIntValue("jifen")) {
			return r.answer("15", "积分不足");
		}
		GameApi.addPoints(u, -p.getIntValue("jifen"));
		p.put("kucun", p.getIntValue("kucun") - 1);
		p.put("duihuan", String.valueOf(p.getIntValue("duihuan") + 1));
		s.list("exchanges").add(new JSONObject().fluentPut("userId", u.getString("userId")).fluentPut("id", p.getString("id")).fluentPut("day", today()));
		return r.ok().fluentPut("jifen", u.getString("jifen"));
	}
}
