/*
 * Stand-in API server, api.md 3.11: the game hall and its games (the game server is not rebuilt). Data:
 * games.json (notice, scratch cards, turntable sectors, LeXiaoYao, pairing and shake events, prizes,
 * footprints) and the users' "jifen". A draw goes round its seed outcomes: the user's n-th play of a
 * game gets outcome n, so runs repeat. What the app plays is kept: points won or staked change
 * "jifen", plays of the day count against the limits, prizes won and footprints are listed later.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

class GameApi extends ApiServer.Area {

	GameApi(ApiServer s) {
		super(s);
	}

	@Override
	JSONObject answer(ApiServer.Req r) throws Exception {
		JSONObject g = s.db.getJSONObject("games");
		if (!r.php) {
			if ("getHddtNotice".equals(r.op)) {
				return r.ok().fluentPut("content", g.getString("notice"));
			} else if ("getPairingUserInfo".equals(r.op)) {
				return pairingUsers(r, r.seg(1));
			}
			return null;
		}
		String op = r.op;
		if ("1207".equals(op)) {
			return r.ok().fluentPutAll(g.getJSONObject("bet"));
		} else if ("103".equals(op)) {
			return r.ok().fluentPut("lists", g.getJSONObject("lexiaoyao").getJSONArray("intro"));
		} else if ("104".equals(op)) {
			return r.ok().fluentPut("music_list", g.getJSONObject("lexiaoyao").getJSONObject("voices"));
		} else if ("919".equals(op) || "922".equals(op)) {
			JSONObject p = prize(g, r.f("id"));
			return p == null ? r.answer("1", "奖品不存在") : r.ok().fluentPutAll(p);
		}
		if (!op.matches("100|101|200|201|202|203|401|402|918|926|929|1201|1202|1203|1204|1205|1206")) {
			return null;
		}
		String userId = r.f("userId") != null ? r.f("userId") : r.f("userid");
		JSONObject u = s.user(userId);
		if (u == null) {
			return r.answer("1", "请先登录");
		}
		if (op.startsWith("1") && op.length() == 3) {
			return leXiaoYao(r, g, u);
		} else if (op.startsWith("2")) {
			return scratch(r, g, u);
		} else if (op.startsWith("4")) {
			return turntable(r, g, u);
		} else if (op.startsWith("9")) {
			return prizesAndFootprints(r, g, u);
		}
		return shake(r, g, u);
	}

	// ---- LeXiaoYao: 100 content, 101 result

	private JSONObject leXiaoYao(ApiServer.Req r, JSONObject g, JSONObject u) {
		JSONObject ly = g.getJSONObject("lexiaoyao");
		if (!ly.getBooleanValue("active") || ("101".equals(r.op) && !ly.getString("id").equals(r.f("id")))) {
			return r.answer("2", "暂时没有摇奖活动，敬请期待");
		} else if ("100".equals(r.op)) {
			return r.ok().fluentPut("id", ly.getString("id")).fluentPut("next", ly.getString("next"));
		}
		int n = plays(g, u, "lexiaoyao", true);
		if (n >= ly.getIntValue("limit")) {
			return r.answer("2", "今天的摇奖次数已用完，明天再来");
		}
		play(g, u, "lexiaoyao");
		JSONObject out = outcome(ly.getJSONArray("outcomes"), plays(g, u, "lexiaoyao", false) - 1);
		if (out.containsKey("prize")) {
			JSONObject p = win(g, u, out.getString("prize"));
			footprint(g, u, "3", "乐逍遥：" + p.getString("name"));
			return r.answer("0", "恭喜您获得" + p.getString("name")).fluentPut("money", "").fluentPut("prize_id", p.getString("id"));
		} else if (out.getString("money").length() == 0) {
			footprint(g, u, "3", "乐逍遥：未中奖");
			return r.answer("1", "很遗憾，这次没有摇中");
		}
		addPoints(u, out.getIntValue("money"));
		footprint(g, u, "3", "乐逍遥：获得" + out.getString("money") + "积分");
		return r.answer("0", "恭喜您获得" + out.getString("money") + "积分").fluentPut("money", out.getString("money"));
	}

	// ---- scratch cards: 200 list, 201 prize, 202 scratching started, 203 prize claimed

	private JSONObject scratch(ApiServer.Req r, JSONObject g, JSONObject u) {
		JSONObject sc = g.getJSONObject("scratch");
		int used = plays(g, u, "scratch", true);
		if ("200".equals(r.op)) {
			return r.ok().fluentPut("json", sc.getJSONArray("cards")).fluentPut("nums", used)
					.fluentPut("shf", used < sc.getIntValue("limit") ? 1 : 0);
		}
		String full = "您今天已经刮过" + sc.getIntValue("limit") + "次奖了";
		if ("201".equals(r.op)) {
			if (used >= sc.getIntValue("limit")) {
				return r.answer("5", full);
			}
			if (find(sc.getJSONArray("cards"), "classid", r.f("classid")) == null) {
				return r.answer("1", "该刮刮卡活动不存在");
			}
			JSONArray cards = list(g, "cards");
			JSONObject out = outcome(sc.getJSONArray("outcomes"), count(cards, u));
			JSONObject card = new JSONObject().fluentPut("suiji", "S" + (cards.size() + 1)).fluentPut("userId", u.getString("userId"))
					.fluentPut("zhong", out.getIntValue("zhong")).fluentPut("ljb", out.getIntValue("ljb"))
					.fluentPut("prize", out.getString("prize")).fluentPut("state", "new");
			cards.add(card);
			String name = out.containsKey("prize") ? g.getJSONObject("prizeKinds").getJSONObject(out.getString("prize")).getString("name") : "";
			return r.ok().fluentPut("suiji", card.getString("suiji")).fluentPut("zhong", card.getIntValue("zhong"))
					.fluentPut("ljb", card.getIntValue("ljb")).fluentPut("prize_name", name).fluentPut("prize_id", "");
		}
		JSONObject card = find(list(g, "cards"), "suiji", r.f("suiji"));
		if (card == null || !u.getString("userId").equals(card.getString("userId"))) {
			return r.answer("1", "刮刮卡不存在");
		} else if ("202".equals(r.op)) {
			if ("new".equals(card.getString("state")) && used >= sc.getIntValue("limit")) {
				return r.answer("5", full);
			} else if ("new".equals(card.getString("state"))) {
				card.put("state", "scratched");
				play(g, u, "scratch");
			}
			return r.ok().fluentPut("json", new JSONObject().fluentPut("ljb", card.getIntValue("ljb")).fluentPut("suiji", card.getString("suiji")));
		} else if (!"scratched".equals(card.getString("state"))) {
			return r.answer("1", "该刮刮卡已领过奖");
		}
		card.put("state", "done");
		String prizeId = "";
		if (card.getIntValue("zhong") == 1) {
			addPoints(u, card.getIntValue("ljb"));
			footprint(g, u, "1", "刮刮卡：获得" + card.getIntValue("ljb") + "积分");
		} else if (card.getIntValue("zhong") == 3) {
			JSONObject p = win(g, u, card.getString("prize"));
			prizeId = p.getString("id");
			footprint(g, u, "1", "刮刮卡：获得" + p.getString("name"));
		} else {
			footprint(g, u, "1", "刮刮卡：未中奖");
		}
		return r.ok().fluentPut("prize_id", prizeId);
	}

	// ---- turntable: 401 info, 402 a draw

	private JSONObject turntable(ApiServer.Req r, JSONObject g, JSONObject u) {
		JSONObject t = g.getJSONObject("turntable");
		if ("401".equals(r.op)) {
			return r.ok().fluentPut("myfen", u.getString("jifen")).fluentPut("img", t.getString("img"));
		} else if (plays(g, u, "turntable", true) >= t.getIntValue("draws")) {
			return r.answer("3", "今天的抽奖机会已经用完").fluentPut("myfen", u.getString("jifen"));
		}
		play(g, u, "turntable");
		JSONObject sector = outcome(t.getJSONArray("sectors"), plays(g, u, "turntable", false) - 1);
		String id = "";
		if (sector.containsKey("prize")) {
			id = win(g, u, sector.getString("prize")).getString("id");
		} else {
			addPoints(u, sector.getIntValue("fen"));
		}
		footprint(g, u, "2", "幸运转盘：" + sector.getString("name"));
		return r.ok().fluentPut("weizhi", sector.getString("weizhi")).fluentPut("fen", sector.getString("fen"))
				.fluentPut("name", sector.getString("name")).fluentPut("myfen", u.getString("jifen")).fluentPut("id", id);
	}

	// ---- 918 my prizes, 926 footprints, 929 delete footprints

	private JSONObject prizesAndFootprints(ApiServer.Req r, JSONObject g, JSONObject u) {
		String userId = u.getString("userId");
		if ("918".equals(r.op)) {
			JSONArray mine = new JSONArray();
			for (Object o : list(g, "prizes")) {
				if (userId.equals(((JSONObject) o).getString("userId"))) {
					JSONObject p = prize(g, ((JSONObject) o).getString("id"));
					mine.add(new JSONObject().fluentPut("id", p.getString("id")).fluentPut("name", p.getString("name")).fluentPut("img", p.getString("img"))
							.fluentPut("status", p.getString("status")).fluentPut("create_time", p.getString("create_time")).fluentPut("end_time", p.getString("end_time")));
				}
			}
			return r.ok().fluentPut("list", mine);
		}
		JSONArray mine = new JSONArray();
		for (Object o : list(g, "footprints")) {
			if (userId.equals(((JSONObject) o).getString("userId"))) {
				mine.add(o);
			}
		}
		if ("929".equals(r.op)) {
			boolean all = "2".equals(r.f("type"));
			JSONObject one = find(mine, "id", r.f("id"));
			if (!all && one == null) {
				return r.answer("1", "足迹不存在");
			}
			list(g, "footprints").removeAll(all ? mine : Collections.singletonList(one));
			return r.ok();
		}
		int page = Integer.parseInt(r.f("pagenum"));
		int size = Integer.parseInt(r.f("pagesize"));
		JSONArray items = new JSONArray();
		for (int i = page * size; i < mine.size() && i < (page + 1) * size; i++) {
			items.add(mine.get(i));
		}
		return r.ok().fluentPut("json", items).fluentPut("hasnext", (page + 1) * size < mine.size() ? "1" : "2");
	}

	// ---- shake: 1201-1204 pairing, 1203/1205 shake count, 1206 bet

	private JSONObject shake(ApiServer.Req r, JSONObject g, JSONObject u) throws Exception {
		String userId = u.getString("userId");
		JSONObject pair = g.getJSONObject("pair");
		JSONObject yao = g.getJSONObject("yao");
		if ("1205".equals(r.op)) {
			boolean isPair = "1".equals(r.f("type"));
			JSONObject done = find(list(g, "shakes"), "userId", userId);
			return r.ok().fluentPut("flag", (isPair ? pair : yao).getString("flag"))
					.fluentPut("time", isPair ? pair.getString("seconds") : yao.getString("time"))
					.fluentPut("cishu", isPair || done == null ? "-1" : done.getString("cishu"));
		} else if ("1203".equals(r.op)) {
			if (!"0".equals(yao.getString("flag"))) {
				return r.answer("1", "暂时无活动");
			} else if (find(list(g, "shakes"), "userId", userId) != null) {
				return r.answer("3", "该次活动您已参与摇过");
			}
			list(g, "shakes").add(new JSONObject().fluentPut("userId", userId).fluentPut("cishu", r.f("cishu")));
			footprint(g, u, "6", "速度：摇了" + r.f("cishu") + "次");
			return r.ok();
		} else if ("1201".equals(r.op)) {
			if (!"0".equals(pair.getString("flag"))) {
				return r.answer("1", "暂时无配对活动");
			} else if (r.f("sex") == null) {
				return r.answer("2", "请先选择性别");
			}
			JSONArray queue = list(g, "queue");
			JSONObject me = find(queue, "userid", userId);
			if (me == null) {
				queue.add(new JSONObject().fluentPut("userid", userId).fluentPut("sex", r.f("sex")));
			}
			return r.ok().fluentPut("time", pair.getString("seconds"));
		} else if ("1204".equals(r.op)) {
			JSONArray queue = list(g, "queue");
			JSONObject me = find(queue, "userid", userId);
			JSONObject other = null;
			for (Object o : queue) {
				JSONObject q = (JSONObject) o;
				if (me != null && other == null && !q.getString("sex").equals(me.getString("sex"))) {
					other = q;
				}
			}
			if (other == null) {
				return r.answer("2", "配对失败");
			}
			queue.remove(me);
			queue.remove(other);
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
			list(g, "pairs").add(0, new JSONObject().fluentPut("userid", userId).fluentPut("partner", other.getString("userid")).fluentPut("time", time));
			list(g, "pairs").add(0, new JSONObject().fluentPut("userid", other.getString("userid")).fluentPut("partner", userId).fluentPut("time", time));
			footprint(g, u, "5", "配对：" + s.user(other.getString("userid")).getString("nickName"));
			return r.ok().fluentPut("userid", other.getString("userid"));
		} else if ("1202".equals(r.op)) {
			JSONArray mine = new JSONArray();
			for (Object o : list(g, "pairs")) {
				if (userId.equals(((JSONObject) o).getString("userid"))) {
					mine.add(new JSONObject().fluentPut("userid", ((JSONObject) o).getString("partner")).fluentPut("time", ((JSONObject) o).getString("time")));
				}
			}
			int page = Integer.parseInt(r.f("page"));
			int size = Integer.parseInt(r.f("pagesize"));
			if (page * size >= mine.size()) {
				return r.answer("2", "暂无历史记录");
			}
			return r.ok().fluentPut("lists", new JSONArray(mine.subList(page * size, Math.min(mine.size(), (page + 1) * size))))
					.fluentPut("hasnext", (page + 1) * size < mine.size() ? "1" : "0");
		}
		// 1206: a bet that the app settled; the stake and the user are signed with the app's key
		int stake = Integer.parseInt(r.f("jifen"));
		if (!verify("jifen=" + r.f("jifen") + "&userId=" + userId, r.f("sign"))) {
			return r.answer("1", "签名错误");
		} else if (stake < 10 || stake > 100) {
			return r.answer("1", "下注积分应在10到100之间");
		} else if (stake > u.getIntValue("jifen")) {
			return r.answer("15", "积分不足");
		}
		int won = "3".equals(r.f("result")) ? stake : "1".equals(r.f("result")) ? -stake : 0;
		addPoints(u, won);
		footprint(g, u, "4", "摇色子：" + (won > 0 ? "赢了" : won < 0 ? "输了" : "平局") + stake + "积分");
		return r.ok().fluentPut("jifen", u.getString("jifen"));
	}

	// ---- news API: getPairingUserInfo/{ids} (updateUserRegisterInfo, types 3 and 7 here, is UserApi's)

	private JSONObject pairingUsers(ApiServer.Req r, String ids) {
		JSONArray users = new JSONArray();
		for (String id : ids.split(",")) {
			JSONObject u = s.user(id);
			if (u != null) {
				users.add(new JSONObject().fluentPut("id", id).fluentPut("nickname", u.getString("nickName")).fluentPut("portrait", u.getString("portrait"))
						.fluentPut("sex", u.getString("sex")).fluentPut("birthday", u.getString("birth")).fluentPut("signName", u.getString("signName")));
			}
		}
		return r.ok().fluentPut("sysUsers", users);
	}

	// ---- helpers

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	private static JSONArray list(JSONObject g, String name) {
		if (g.getJSONArray(name) == null) {
			g.put(name, new JSONArray());
		}
		return g.getJSONArray(name);
	}

	private static JSONObject find(JSONArray a, String key, String value) {
		for (Object o : a) {
			if (value != null && value.equals(((JSONObject) o).getString(key))) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	private static int count(JSONArray a, JSONObject u) {
		int n = 0;
		for (Object o : a) {
			n += u.getString("userId").equals(((JSONObject) o).getString("userId")) ? 1 : 0;
		}
		return n;
	}

	private static JSONObject outcome(JSONArray outcomes, int n) {
		return outcomes.getJSONObject(n % outcomes.size());
	}

	/** The user's plays of a game, today's only or all of them. */
	private static int plays(JSONObject g, JSONObject u, String game, boolean today) {
		int n = 0;
		for (Object o : list(g, "plays")) {
			JSONObject p = (JSONObject) o;
			if (u.getString("userId").equals(p.getString("userId")) && game.equals(p.getString("game")) && (!today || today().equals(p.getString("day")))) {
				n++;
			}
		}
		return n;
	}

	private static void play(JSONObject g, JSONObject u, String game) {
		list(g, "plays").add(new JSONObject().fluentPut("userId", u.getString("userId")).fluentPut("game", game).fluentPut("day", today()));
	}

	static void addPoints(JSONObject u, int points) {
		u.put("jifen", String.valueOf(u.getIntValue("jifen") + points));
	}

	/** A prize of the given kind for the user, claimable for the kind's days. */
	private static JSONObject win(JSONObject g, JSONObject u, String kind) {
		JSONArray prizes = list(g, "prizes");
		Calendar end = Calendar.getInstance();
		end.add(Calendar.DAY_OF_MONTH, g.getJSONObject("prizeKinds").getJSONObject(kind).getIntValue("days"));
		JSONObject p = new JSONObject().fluentPut("id", String.valueOf(prizes.size() + 1)).fluentPut("userId", u.getString("userId")).fluentPut("kind", kind)
				.fluentPut("status", "1").fluentPut("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
				.fluentPut("end_time", new SimpleDateFormat("yyyy-MM-dd").format(end.getTime()));
		prizes.add(p);
		return prize(g, p.getString("id"));
	}

	/** A prize won with the details of its kind (PrizesXqVo). */
	private static JSONObject prize(JSONObject g, String id) {
		JSONObject p = find(list(g, "prizes"), "id", id);
		if (p == null) {
			return null;
		}
		JSONObject o = g.getJSONObject("prizeKinds").getJSONObject(p.getString("kind")).clone();
		o.remove("days");
		return o.fluentPutAll(p);
	}

	private static void footprint(JSONObject g, JSONObject u, String type, String title) {
		JSONArray f = list(g, "footprints");
		int id = 0;
		for (Object o : f) {
			id = Math.max(id, ((JSONObject) o).getIntValue("id"));
		}
		Date now = new Date();
		f.add(0, new JSONObject().fluentPut("id", String.valueOf(id + 1)).fluentPut("userId", u.getString("userId")).fluentPut("type", type)
				.fluentPut("h_title", title).fluentPut("create_time", new SimpleDateFormat("yyyy-MM-dd").format(now))
				.fluentPut("shi", new SimpleDateFormat("HH:mm").format(now)));
	}

	/** SHA256withRSA over text, checked with stubs/rsa_public_key.pem. */
	static boolean verify(String text, String sign) throws Exception {
		if (sign == null) {
			return false;
		}
		String pem = new String(Files.readAllBytes(new File("stubs/rsa_public_key.pem").toPath()), "US-ASCII");
		byte[] der = Base64.getDecoder().decode(pem.replaceAll("-----[A-Z ]+-----|\\s", ""));
		PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
		Signature v = Signature.getInstance("SHA256withRSA");
		v.initVerify(key);
		v.update(text.getBytes("UTF-8"));
		try {
			return v.verify(Base64.getDecoder().decode(sign));
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
