/*
 * Stand-in API server, api.md 3.12: meeting people ("第一眼": activities and sign-ups, people near
 * me, profiles and their edits, the must-have profile fields, the head picture, the message wall of
 * comment type 18) and job offers (positions, companies). Data: meet.json, users.json; sign-ups,
 * profile edits and wall messages are kept in memory.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

class MeetApi extends ApiServer.Area {

	static final int PAGE = 10;
	static final String WALL = "18";

	MeetApi(ApiServer s) {
		super(s);
	}

	private JSONArray meet(String name) {
		return s.db.getJSONObject("meet").getJSONArray(name);
	}

	private JSONObject find(String list, String key, String value) {
		for (Object o : meet(list)) {
			if (((JSONObject) o).getString(key).equals(value)) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	@Override
	JSONObject answer(ApiServer.Req r) throws Exception {
		String op = r.op;
		if ("getXqActivity".equals(op)) {
			JSONArray rows = new JSONArray();
			for (Object o : meet("activities")) {
				JSONObject a = (JSONObject) o;
				rows.add(new JSONObject().fluentPut("id", a.get("id")).fluentPut("title", a.get("title")).fluentPut("topic", a.get("topic"))
						.fluentPut("accessUrl", a.get("accessUrl")).fluentPut("status", signedUp(r.seg(4), a.getString("id")) ? "1" : "0"));
			}
			return r.ok().fluentPut("xqActivity", page(rows, r.seg(3), PAGE));
		} else if ("getXqActivityDetails".equals(op)) {
			JSONObject a = find("activities", "id", r.seg(1));
			if (a == null) {
				return r.answer("404", "活动不存在");
			}
			int number = 0;
			for (Object o : meet("signups")) {
				number += a.getString("id").equals(((JSONObject) o).getString("activeId")) ? 1 : 0;
			}
			JSONObject details = new JSONObject().fluentPut("status", signedUp(r.seg(2), a.getString("id")) ? "1" : "0")
					.fluentPut("htmlPath", html(a.getString("title"), a.getString("intro")));
			return r.ok().fluentPut("number", String.valueOf(number)).fluentPut("xqActivity", details).fluentPut("sliders", a.getJSONArray("sliders"));
		} else if ("activitySignUp".equals(op)) {
			String userId = r.seg(1);
			if (s.user(userId) == null) {
				return r.answer("401", "请先登录");
			} else if (find("activities", "id", r.seg(2)) == null) {
				return r.answer("404", "活动不存在");
			} else if (signedUp(userId, r.seg(2))) {
				return r.answer("201", "您已报名该活动");
			}
			meet("signups").add(new JSONObject().fluentPut("userId", userId).fluentPut("activeId", r.seg(2)));
			return r.answer("200", "报名成功");
		} else if ("getXqPersonal".equals(op)) {
			JSONArray rows = new JSONArray();
			for (Object o : meet("profiles")) {
				String id = ((JSONObject) o).getString("userId");
				if (!id.equals(r.seg(4))) {
					JSONObject p = person(id, r.seg(1), r.seg(2));
					rows.add(new JSONObject().fluentPut("id", id).fluentPut("nickname", p.get("nickname")).fluentPut("portrait", p.get("portrait"))
							.fluentPut("sex", p.get("sex")).fluentPut("age", p.get("age")).fluentPut("juli", p.get("juli"))
							.fluentPut("signName", p.get("signName")));
				}
			}
			return r.ok().fluentPut("personalIndex", page(rows, r.seg(3), PAGE));
		} else if ("getXqPersonalInfo".equals(op)) {
			JSONObject p = person(r.seg(3), r.seg(1), r.seg(2));
			return p == null ? r.answer("404", "用户不存在") : r.ok().fluentPutAll(p);
		} else if ("saveBasicInfo".equals(op) || "saveDetailInfo".equals(op) || "saveMateSelect".equals(op)) {
			JSONObject in = r.json2(1);
			JSONObject p = profile(in.getString("userId"));
			if (p == null) {
				return r.answer("404", "用户不存在");
			}
			in.remove("userId");
			p.putAll(in);
			return r.answer("200", "保存成功");
		} else if ("updateUserXqMustInfo".equals(op)) {
			JSONObject in = r.json2(1);
			JSONObject u = s.user(in.getString("userId"));
			for (String k : new String[] { "nickName", "sex", "birth", "portrait" }) {
				if (in.getString(k) == null || in.getString(k).length() == 0) {
					return r.answer("400", "请完善头像、昵称、性别和生日");
				}
			}
			if (u == null || profile(in.getString("userId")) == null) {
				return r.answer("404", "用户不存在");
			}
			u.put("nickName", in.get("nickName"));
			u.put("sex", in.get("sex"));
			u.put("birth", in.get("birth"));
			u.put("portrait", in.get("portrait"));
			return r.answer("200", "资料已完善");
		} else if ("xquser".equals(op) && "uploadHeadPic".equals(r.seg(1))) {
			// the answer is a RootVo: its msg is the address of the new head picture
			String image = r.f("image");
			if (s.user(r.f("userId")) == null) {
				return r.answer("404", "用户不存在");
			} else if (image == null || Base64.getMimeDecoder().decode(image).length == 0) {
				return r.answer("400", "图片为空");
			}
			return r.answer("200", s.base + "files/xqhead/" + r.f("userId") + "-" + r.f("imageFileName"));
		} else if ("getNewReviews".equals(op) && WALL.equals(r.seg(1))) {
			JSONArray rows = new JSONArray();
			for (Object o : meet("leaves")) {
				if (r.seg(2).equals(((JSONObject) o).getString("objectId"))) {
					rows.add(o);
				}
			}
			return r.ok().fluentPut("page", page(rows, r.seg(3), Integer.parseInt(r.seg(4))));
		} else if ("replay".equals(op) && WALL.equals(r.json2(1).getString("objectType"))) {
			JSONObject in = r.json2(1);
			boolean root = "1".equals(in.getString("rootLev"));
			JSONObject refused = r.refuseComment(s, in, "请填写内容");
			if (refused != null) {
				return refused;
			}
			String id = String.valueOf(meet("leaves").size() + 1);
			in.put("id", id);
			if (root) {
				in.put("cacheSign", id);
			}
			meet("leaves").add(0, in);
			return r.answer("200", "留言成功");
		} else if ("getRecruitIndex".equals(op)) {
			JSONArray rows = new JSONArray();
			for (Object o : meet("positions")) {
				JSONObject p = (JSONObject) o;
				if ("-1".equals(r.seg(2)) || r.seg(2).equals(p.getString("companyId"))) {
					rows.add(new JSONObject().fluentPut("positionId", p.get("positionId")).fluentPut("companyId", p.get("companyId"))
							.fluentPut("position", p.get("position")).fluentPut("intro", p.get("intro"))
							.fluentPut("companyName", find("companies", "companyId", p.getString("companyId")).get("companyName"))
							.fluentPut("workplace", p.get("address")));
				}
			}
			return r.ok().fluentPut("recruitIndex", page(rows, r.seg(1), PAGE));
		} else if ("getPositionInfo".equals(op)) {
			JSONObject p = find("positions", "positionId", r.seg(1));
			if (p == null) {
				return r.answer("404", "职位不存在");
			}
			JSONObject c = find("companies", "companyId", p.getString("companyId"));
			return r.ok().fluentPutAll(p).fluentPut("companyName", c.get("companyName")).fluentPut("nature", c.get("nature"))
					.fluentPut("path", html(p.getString("position"), p.getString("intro")));
		} else if ("getCompanyInfo".equals(op)) {
			JSONObject c = find("companies", "companyId", r.seg(1));
			if (c == null) {
				return r.answer("404", "公司不存在");
			}
			return r.ok().fluentPutAll(c).fluentPut("path", html(c.getString("companyName"), c.getString("intro")));
		}
		return null;
	}

	private boolean signedUp(String userId, String activeId) {
		for (Object o : meet("signups")) {
			JSONObject g = (JSONObject) o;
			if (g.getString("userId").equals(userId) && g.getString("activeId").equals(activeId)) {
				return true;
			}
		}
		return false;
	}

	/** Page pageNo (from 1) of the rows as a Pager: result and hasNext "true"/"false". */
	private static JSONObject page(JSONArray rows, String pageNo, int size) {
		int from = (Integer.parseInt(pageNo) - 1) * size;
		List<Object> result = from < rows.size() ? rows.subList(Math.max(0, from), Math.min(rows.size(), from + size)) : new JSONArray();
		return new JSONObject().fluentPut("result", new JSONArray(result)).fluentPut("hasNext", String.valueOf(from + size < rows.size()));
	}

	/** A plain page for the app's WebViews, as a data: address. */
	private static String html(String title, String text) throws Exception {
		return "data:text/html;charset=utf-8," + URLEncoder.encode("<h3>" + title + "</h3><p>" + text + "</p>", "UTF-8").replace("+", "%20");
	}

	/** The meeting profile of a user, made empty the first time for a user who has none. */
	private JSONObject profile(String userId) {
		JSONObject p = find("profiles", "userId", userId);
		if (p == null && s.user(userId) != null) {
			p = new JSONObject().fluentPut("userId", userId).fluentPut("images", new JSONArray());
			meet("profiles").add(p);
		}
		return p;
	}

	/**
	 * A person as PersonInfo: the profile, with name, sex, birth, head and signature from the user
	 * when there is one; age from the birth date, distance from the asker's position (none at 0,0).
	 */
	private JSONObject person(String userId, String lng, String lat) throws Exception {
		JSONObject p = find("profiles", "userId", userId);
		JSONObject u = s.user(userId);
		if (p == null && u == null) {
			return null;
		}
		JSONObject o = p == null ? new JSONObject().fluentPut("images", new JSONArray()) : p.clone();
		if (u != null) {
			o.put("nickname", u.get("nickName"));
			o.put("sex", u.get("sex"));
			o.put("birth", u.get("birth"));
			o.put("portrait", u.get("portrait"));
			o.put("signName", u.get("signName"));
		}
		o.put("userId", userId);
		String birth = o.getString("birth");
		if (birth != null && birth.length() > 0) {
			Calendar b = Calendar.getInstance();
			b.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(birth));
			Calendar now = Calendar.getInstance();
			int age = now.get(Calendar.YEAR) - b.get(Calendar.YEAR) - (now.get(Calendar.DAY_OF_YEAR) < b.get(Calendar.DAY_OF_YEAR) ? 1 : 0);
			o.put("age", String.valueOf(age));
		}
		double x = Double.parseDouble(lng), y = Double.parseDouble(lat);
		if ((x != 0 || y != 0) && o.containsKey("lng")) {
			double dLat = Math.toRadians(o.getDoubleValue("lat") - y), dLng = Math.toRadians(o.getDoubleValue("lng") - x);
			double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
					+ Math.cos(Math.toRadians(y)) * Math.cos(Math.toRadians(o.getDoubleValue("lat"))) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
			o.put("juli", String.format(Locale.ROOT, "%.1fkm", 6371 * 2 * Math.asin(Math.sqrt(h))));
		}
		o.remove("lng");
		o.remove("lat");
		o.remove("birth");
		return o;
	}
}
