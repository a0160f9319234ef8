/*
 * Stand-in API server, api.md 3.9: the user account and personal calls. Data: users.json, and the
 * users the app registered; the SMS codes it "sent" ("smsCodes", no message leaves the machine), the
 * authentication requests ("certs"); my collections and focuses, comments and clues as the other areas
 * keep them ("collections"/"focuses" {userId, optId, type}, "comments", "clues"). My comments
 * and replies (getUserReviewN/getUserReplysN) and my clues are CommentApi's.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

class UserApi extends ApiServer.Area {

	/** An SMS code is good for ten minutes; five may be sent to a phone a day. */
	static final long CODE_LIFE = 10 * 60 * 1000;
	static final int CODES_A_DAY = 5;
	private final Random random = new Random();

	UserApi(ApiServer s) {
		super(s);
	}

	@Override
	JSONObject answer(ApiServer.Req r) throws Exception {
		if (r.php) {
			return null;
		} else if ("checkLoginUser".equals(r.op)) {
			return login(r, r.seg(1), r.seg(2));
		} else if ("getUserCode".equals(r.op)) {
			return r.ok().fluentPut("userCode", "hlj" + nextId()).fluentPut("password", digits());
		} else if ("getPhoneCode".equals(r.op)) {
			return phoneCode(r, r.seg(1));
		} else if ("userRegisterVersionIOS".equals(r.op)) {
			return register(r, r.seg(2), r.seg(3), r.seg(4), r.seg(6));
		} else if ("getSysUserVcode".equals(r.op)) {
			return pwdCode(r, r.seg(1));
		} else if ("isSysUserVcode".equals(r.op)) {
			JSONObject c = code("pwd", r.seg(1));
			if (c == null || System.currentTimeMillis() - c.getLongValue("time") > CODE_LIFE || !c.getString("code").equals(r.seg(2))) {
				return r.answer("201", "验证码错误或已失效");
			}
			c.put("checked", true);
			return r.ok();
		} else if ("updatePassword".equals(r.op)) {
			JSONObject u = s.find("users", "phone", r.seg(1));
			JSONObject c = code("pwd", r.seg(1));
			if (u == null) {
				return r.answer("201", "该手机号未注册");
			} else if (c == null || !c.getBooleanValue("checked")) {
				return r.answer("202", "请先验证手机");
			}
			s.list("smsCodes").remove(c);
			u.put("password", r.seg(2));
			return r.ok();
		} else if ("updateUserPassword".equals(r.op)) {
			JSONObject u = s.user(r.seg(1));
			if (u == null) {
				return r.answer("404", "用户不存在");
			} else if (!u.getString("password").equals(r.seg(3))) {
				return r.answer("201", "原密码错误");
			}
			u.put("password", r.seg(2));
			return r.ok();
		} else if ("updateUserRegisterInfo".equals(r.op)) {
			return updateInfo(r, r.json(1));
		} else if ("certUserIden".equals(r.op)) {
			return cert(r, r.json2(1));
		} else if ("getThreeCount".equals(r.op)) {
			String userId = r.seg(1);
			return r.ok().fluentPut("collectionCount", String.valueOf(mine("collections", userId).size()))
					.fluentPut("reviewCount", String.valueOf(mine("comments", userId).size()))
					.fluentPut("cluesCount", String.valueOf(mine("clues", userId).size()));
		} else if ("getCollections".equals(r.op)) {
			return collections(r, r.seg(1), Integer.parseInt(r.seg(2)), Integer.parseInt(r.seg(3)));
		} else if ("getUserMotion".equals(r.op)) {
			JSONArray infos = new JSONArray();
			for (JSONObject f : mine("focuses", r.seg(1))) {
				JSONObject item = item(f.getString("optId"), f.getString("type"));
				if (item != null) {
					infos.add(item);
				}
			}
			return r.ok().fluentPut("infos", infos);
		} else if ("certStatus".equals(r.op) || "getAccusationStatus".equals(r.op)) {
			JSONObject u = s.user(r.seg(1));
			if (u == null) {
				return r.answer("404", "用户不存在");
			} else if ("certStatus".equals(r.op)) {
				JSONObject c = s.find("certs", "userId", u.getString("userId"));
				return r.ok().fluentPut("status", u.getString("auditStatus")).fluentPut("time", c == null ? null : c.get("time"));
			} else if ("1".equals(u.getString("status"))) {
				// the account was stopped after reports; the app logs out
				return r.answer("2001", "您的账号因被举报已被停用，请联系管理员");
			}
			return r.ok();
		}
		return null;
	}

	/** checkLoginUser/{phone or account}/{password}: LoginVo. */
	private JSONObject login(ApiServer.Req r, String account, String password) {
		JSONObject u = s.find("users", "phone", account);
		if (u == null) {
			u = s.find("users", "userCode", account);
		}
		if (u == null) {
			return r.answer("201", "该账号不存在");
		} else if (!u.getString("password").equals(password)) {
			return r.answer("202", "密码错误");
		}
		JSONObject o = r.ok();
		for (String k : new String[] { "userId", "nickName", "sex", "birth", "email", "portrait", "auditStatus", "signName", "phone",
				"userCenterId" }) {
			o.put(k, u.get(k));
		}
		return o;
	}

	/** getPhoneCode/{phone}: a registration code; "202" phone registered, "203" five sent today. */
	private JSONObject phoneCode(ApiServer.Req r, String phone) {
		if (s.find("users", "phone", phone) != null) {
			return r.answer("202", "该手机号已注册");
		}
		JSONObject last = code("regist", phone);
		if (sentToday(phone) >= CODES_A_DAY) {
			return r.answer("203", "一天只能发送五次");
		}
		// the account the registration will make keeps the id given with the first code
		String userId = last == null ? String.valueOf(nextId()) : last.getString("userId");
		send("regist", phone).put("userId", userId);
		return r.ok().fluentPut("userId", userId);
	}

	/** userRegisterVersionIOS/{imei}/{userCode}/{password}/{phone}/{token}/{smsCode}/{userId}/{channel}: BindPhoneVo. */
	private JSONObject register(ApiServer.Req r, String userCode, String password, String phone, String smsCode) {
		JSONObject c = code("regist", phone);
		if (s.find("users", "phone", phone) != null) {
			return r.answer("201", "该手机号已注册");
		} else if (c == null) {
			return r.answer("202", "该手机号还没发送验证码");
		} else if (System.currentTimeMillis() - c.getLongValue("time") > CODE_LIFE) {
			return r.answer("203", "验证码已失效");
		} else if (!c.getString("code").equals(smsCode)) {
			return r.answer("204", "验证码不正确");
		}
		String userId = c.getString("userId");
		JSONObject u = new JSONObject().fluentPut("userId", userId).fluentPut("userCode", userCode).fluentPut("password", password)
				.fluentPut("phone", phone).fluentPut("nickName", userCode).fluentPut("sex", "").fluentPut("birth", "")
				.fluentPut("email", "").fluentPut("portrait", "").fluentPut("auditStatus", "0").fluentPut("signName", "")
				.fluentPut("userCenterId", "5" + userId).fluentPut("jifen", "0").fluentPut("status", "0");
		s.list("users").add(u);
		s.list("smsCodes").remove(c);
		return r.ok().fluentPut("userId", userId).fluentPut("phone", phone).fluentPut("nickname", userCode)
				.fluentPut("phpUrl", s.base + ApiServer.PHP_PATH.substring(1));
	}

	/** getSysUserVcode/{phone}: a code to reset the password of a registered phone. */
	private JSONObject pwdCode(ApiServer.Req r, String phone) {
		if (s.find("users", "phone", phone) == null) {
			return r.answer("201", "该手机号未注册");
		} else if (sentToday(phone) >= CODES_A_DAY) {
			return r.answer("203", "一天只能发送五次");
		}
		send("pwd", phone);
		return r.ok();
	}

	/** updateUserRegisterInfo/{"userId","content" (encoded twice),"type"}: 2 nickname, 3 sex, 5 email, 6 phone, 7 signature. */
	private JSONObject updateInfo(ApiServer.Req r, JSONObject p) throws Exception {
		JSONObject u = s.user(p.getString("userId"));
		String content = URLDecoder.decode(p.getString("content"), "UTF-8");
		String key = "2".equals(p.getString("type")) ? "nickName" : "3".equals(p.getString("type")) ? "sex"
				: "5".equals(p.getString("type")) ? "email" : "6".equals(p.getString("type")) ? "phone"
						: "7".equals(p.getString("type")) ? "signName" : null;
		if (u == null) {
			return r.answer("404", "用户不存在");
		} else if (key == null) {
			return r.answer("400", "不能修改该项");
		}
		JSONObject other = s.find("users", key, content);
		if (("nickName".equals(key) || "phone".equals(key)) && other != null && other != u) {
			return r.answer("201", "nickName".equals(key) ? "该昵称已被使用" : "该手机号已被使用");
		}
		u.put(key, content);
		return r.answer("200", "修改成功");
	}

	/** certUserIden/{json²}: the broadcaster's authentication request; the user waits for review ("2"). */
	private JSONObject cert(ApiServer.Req r, JSONObject p) {
		JSONObject u = s.user(p.getString("userId"));
		if (u == null) {
			return r.answer("404", "用户不存在");
		} else if ("1".equals(u.getString("auditStatus"))) {
			return r.answer("201", "您已通过认证");
		} else if ("2".equals(u.getString("auditStatus"))) {
			return r.answer("201", "您的认证申请正在审核中");
		}
		s.list("certs").remove(s.find("certs", "userId", u.getString("userId")));
		s.list("certs").add(p.fluentPut("time", String.valueOf(System.currentTimeMillis())));
		u.put("auditStatus", "2");
		return r.answer("200", "认证申请已提交");
	}

	/** getCollections/{userId}/{pageNo}/{pageSize}: CollectionsListVo, the newest first. */
	private JSONObject collections(ApiServer.Req r, String userId, int pageNo, int size) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject c : mine("collections", userId)) {
			if ("9".equals(c.getString("type"))) {
				JSONObject comment = s.find("comments", "id", c.getString("optId"));
				if (comment != null) {
					rows.add(new JSONObject().fluentPut("type", "2").fluentPut("comment", comment));
				}
			} else {
				JSONObject item = item(c.getString("optId"), c.getString("type"));
				if (item != null) {
					rows.add(new JSONObject().fluentPut("type", "1").fluentPut("userCollect", item));
				}
			}
		}
		Collections.reverse(rows);
		return r.ok().fluentPut("page", page(rows, pageNo, size));
	}

	/** A collected or focused item as CollectAttentionVo: news, pictures and listen items from the news, clues from the clues. */
	private JSONObject item(String id, String type) {
		JSONObject n = null;
		for (Object o : s.list("6".equals(type) ? "clues" : "news")) {
			n = id.equals(((JSONObject) o).getString("id")) ? (JSONObject) o : n;
		}
		if (n == null) {
			return null;
		}
		JSONObject o = new JSONObject().fluentPut("id", id).fluentPut("newsType", type);
		for (String k : new String[] { "title", "intro", "picFace", "aDate", "voice", "clueContent", "collectCount", "praCount", "tranCount" }) {
			o.put(k, n.get(k));
		}
		o.put("attaInfos", n.containsKey("attaInfos") ? n.get("attaInfos") : new JSONArray());
		// comments on clues have module 5, on picture sets 12, on news 4
		String moudle = "6".equals(type) ? "5" : "2".equals(type) ? "12" : "4";
		int comments = 0;
		for (Object x : s.list("comments")) {
			JSONObject c = (JSONObject) x;
			comments += id.equals(c.getString("moudleId")) && moudle.equals(c.getString("moudle")) ? 1 : 0;
		}
		return o.fluentPut("revCount", String.valueOf(comments));
	}

	private static JSONObject page(List<JSONObject> rows, int pageNo, int size) {
		JSONArray result = new JSONArray();
		for (int i = (pageNo - 1) * size; i >= 0 && i < rows.size() && i < pageNo * size; i++) {
			result.add(rows.get(i));
		}
		return new JSONObject().fluentPut("result", result).fluentPut("hasNext", String.valueOf(pageNo * size < rows.size()));
	}

	/** The entries of a list that the user made. */
	private List<JSONObject> mine(String list, String userId) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (Object o : s.list(list)) {
			if (userId.equals(((JSONObject) o).getString("userId"))) {
				l.add((JSONObject) o);
			}
		}
		return l;
	}

	/** The last code sent to the phone for a use ("regist" or "pwd"). */
	private JSONObject code(String use, String phone) {
		JSONObject last = null;
		for (Object o : s.list("smsCodes")) {
			JSONObject c = (JSONObject) o;
			if (use.equals(c.getString("use")) && phone.equals(c.getString("phone"))) {
				last = c;
			}
		}
		return last;
	}

	/** "Sends" a new code: it is kept, and the older ones of the same use stop counting. */
	private JSONObject send(String use, String phone) {
		JSONObject c = new JSONObject().fluentPut("use", use).fluentPut("phone", phone).fluentPut("code", digits())
				.fluentPut("time", System.currentTimeMillis()).fluentPut("day", today());
		s.list("smsCodes").add(c);
		return c;
	}

	private int sentToday(String phone) {
		int n = 0;
		for (Object o : s.list("smsCodes")) {
			n += phone.equals(((JSONObject) o).getString("phone")) && today().equals(((JSONObject) o).getString("day")) ? 1 : 0;
		}
		return n;
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	private String digits() {
		return String.format("%06d", random.nextInt(1000000));
	}

	/** The id after the highest one of the users and of the registrations under way. */
	private int nextId() {
		int max = 0;
		for (String list : new String[] { "users", "smsCodes" }) {
			for (Object o : s.list(list)) {
				String id = ((JSONObject) o).getString("userId");
				max = id == null ? max : Math.max(max, Integer.parseInt(id));
			}
		}
		return max + 1;
	}
}
