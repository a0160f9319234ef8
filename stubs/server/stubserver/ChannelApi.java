/*
 * Stand-in API server, api.md 3.6: the channel and compere hall, channel details and news, the
 * compere page (praise, follow, photo wall, profile), the message boards of channels (objType 14) and
 * comperes (16) through replay/getNewReviews, and the image uploads of these screens. Data: channels.json
 * (a channel's news are articles of news.json, listed by id) and what the app wrote: messages, praises,
 * follows, pictures, profile changes.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class ChannelApi extends ApiServer.Area {

	/** Channel news per page. The detail carries the first page; getChannelNews/{colId}/{n} the pages after it. */
	static final int NEWS_PAGE = 4;
	/** Compere trends: the compere data carries the first 3, getLogInfos pages of 10. */
	static final int LOG_PAGE = 10;

	ChannelApi(ApiServer s) {
		super(s);
	}

	@Override
	JSONObject answer(ApiServer.Req r) throws Exception {
		if (r.php) {
			return null;
		}
		JSONObject d = s.db.getJSONObject("channels");
		String op = r.op + "/" + r.seg(1);
		if ("channel/getAllChannel".equals(op)) {
			return r.ok().fluentPut("channels", d.getJSONArray("channels"));
		} else if ("compere/getCompereInfos".equals(op)) {
			return r.ok().fluentPut("comperes", d.getJSONArray("comperes")).fluentPut("content", d.getString("notice"));
		} else if ("channel/getChannelDetail".equals(op)) {
			return channel(r, d, r.seg(2));
		} else if ("channel/getChannelNews".equals(op)) {
			return r.ok().fluentPut("newsInfo", news(d, r.seg(2), Integer.parseInt(r.seg(3))));
		} else if ("compere/getCompereData".equals(op)) {
			return compere(r, d, r.seg(2));
		} else if ("compere/getLogInfos".equals(op)) {
			List<JSONObject> logs = logs(d, r.seg(2));
			int from = (Integer.parseInt(r.seg(3)) - 1) * LOG_PAGE;
			return r.ok().fluentPut("logInfos", logs.subList(Math.min(from, logs.size()), Math.min(from + LOG_PAGE, logs.size())));
		} else if ("compere/addPraise".equals(op) || "compere/addFocus".equals(op)) {
			return praiseOrFocus(r, d, "compere/addPraise".equals(op));
		} else if ("compere/uploadCompereImage".equals(op)) {
			JSONObject c = find(d, "comperes", "id", r.f("objId"));
			String url = s.upload("compere", r.f("image"));
			if (c == null || url == null) {
				return r.answer("400", "上传失败");
			}
			int last = 0;
			for (Object o : d.getJSONArray("images")) {
				last = Math.max(last, ((JSONObject) o).getIntValue("id"));
			}
			String id = String.valueOf(last + 1);
			d.getJSONArray("images").add(new JSONObject().fluentPut("id", id).fluentPut("compereId", c.getString("id")).fluentPut("accessUrl", url));
			return r.ok().fluentPut("attaId", id).fluentPut("attaPath", url);
		} else if ("compere/delCompereImage".equals(op)) {
			JSONObject image = find(d, "images", "id", r.seg(2));
			if (image == null) {
				return r.answer("404", "图片不存在");
			}
			d.getJSONArray("images").remove(image);
			return r.ok();
		} else if ("compere/updateCompereData".equals(op)) {
			return update(r, d, r.json(2));
		} else if ("user/uploadUserImage".equals(op) || "review/uploadReviewImage".equals(op)) {
			String url = s.upload(r.op, r.f("image"));
			if (url == null) {
				return r.answer("400", "上传图片失败");
			}
			return r.ok().fluentPut("imageUrl", url).fluentPut("attaPath", url);
		} else if ("replay".equals(r.op)) {
			return replay(r, d, r.json2(1));
		} else if ("getNewReviews".equals(r.op) && board(r.seg(1))) {
			List<JSONObject> all = reviews(d, r.seg(1), r.seg(2));
			int size = Integer.parseInt(r.seg(4));
			int from = (Integer.parseInt(r.seg(3)) - 1) * size;
			JSONObject page = new JSONObject().fluentPut("result", all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())))
					.fluentPut("hasNext", String.valueOf(from + size < all.size()));
			return r.ok().fluentPut("page", page);
		}
		return null;
	}

	/** The message boards of this area: channels (14) and comperes (16). */
	private static boolean board(String objType) {
		return "14".equals(objType) || "16".equals(objType);
	}

	/** getChannelDetail/{channelId}/{u}: the channel with its host, sliders, newest messages and first news page. */
	private JSONObject channel(ApiServer.Req r, JSONObject d, String id) {
		JSONObject c = find(d, "channels", "id", id);
		if (c == null) {
			return r.answer("404", "频道不存在");
		}
		List<JSONObject> hot = reviews(d, "14", id);
		JSONArray sliders = d.getJSONObject("sliders").getJSONArray(id);
		return r.ok().fluentPut("channel", c).fluentPut("sliders", sliders == null ? new JSONArray() : sliders)
				.fluentPut("hotReview", hot.subList(0, Math.min(5, hot.size()))).fluentPut("newsInfo", news(d, id, 0));
	}

	/** Page n of a channel's news (articles of news.json), n counting from 0 (the page the detail carries). */
	private List<JSONObject> news(JSONObject d, String channelId, int n) {
		List<JSONObject> page = new ArrayList<JSONObject>();
		JSONArray ids = d.getJSONObject("news").getJSONArray(channelId);
		for (int i = n * NEWS_PAGE; ids != null && i < ids.size() && i < (n + 1) * NEWS_PAGE; i++) {
			JSONObject item = s.find("news", "id", ids.getString(i)).clone();
			item.remove("content");
			int count = 0;
			for (Object o : s.list("comments")) {
				JSONObject c = (JSONObject) o;
				count += "4".equals(c.getString("moudle")) && item.getString("id").equals(c.getString("moudleId")) ? 1 : 0;
			}
			page.add(item.fluentPut("revCount", String.valueOf(count)));
		}
		return page;
	}

	/** getCompereData/{compereId}/{u}: profile, counts, photo wall and the first 3 trends. */
	private JSONObject compere(ApiServer.Req r, JSONObject d, String id) {
		JSONObject c = find(d, "comperes", "id", id);
		if (c == null) {
			return r.answer("404", "主持人不存在");
		}
		JSONArray images = new JSONArray();
		for (Object o : d.getJSONArray("images")) {
			if (id.equals(((JSONObject) o).getString("compereId"))) {
				images.add(o);
			}
		}
		List<JSONObject> logs = logs(d, id);
		return r.ok().fluentPut("compere", c).fluentPut("focusNum", c.getString("focusNum")).fluentPut("praiseNum", c.getString("praiseNum"))
				.fluentPut("revCount", String.valueOf(reviews(d, "16", id).size())).fluentPut("images", images)
				.fluentPut("logInfos", logs.subList(0, Math.min(3, logs.size())));
	}

	/** addPraise|addFocus/{u}/{compereId}/: once per user; "201" when repeated. */
	private JSONObject praiseOrFocus(ApiServer.Req r, JSONObject d, boolean praise) throws Exception {
		JSONObject c = find(d, "comperes", "id", r.seg(3));
		if (c == null) {
			return r.answer("404", "主持人不存在");
		}
		JSONArray done = d.getJSONArray(praise ? "praises" : "focuses");
		JSONObject mark = new JSONObject().fluentPut("userId", r.seg(2)).fluentPut("compereId", r.seg(3));
		if (done.contains(mark)) {
			return r.answer("201", praise ? "已点赞" : "已关注");
		}
		done.add(mark);
		String count = praise ? "praiseNum" : "focusNum";
		c.put(count, String.valueOf(c.getIntValue(count) + 1));
		return r.ok();
	}

	/** updateCompereData/{json}: {id, content (encoded twice), type: 1 name, 2 introduction, 4 portrait}. */
	private JSONObject update(ApiServer.Req r, JSONObject d, JSONObject json) throws Exception {
		JSONObject c = find(d, "comperes", "id", json.getString("id"));
		String key = "1".equals(json.getString("type")) ? "realName" : "2".equals(json.getString("type")) ? "describe"
				: "4".equals(json.getString("type")) ? "portrait" : null;
		if (c == null || key == null) {
			return r.answer("400", "修改失败");
		}
		c.put(key, URLDecoder.decode(json.getString("content"), "UTF-8"));
		return r.ok();
	}

	/** replay/{json²}: a message on a channel's or compere's board (rootLev "1"), or a reply to one. */
	private JSONObject replay(ApiServer.Req r, JSONObject d, JSONObject m) {
		if (!board(m.getString("objectType"))) {
			return null;
		}
		boolean empty = "1".equals(m.getString("rootLev")) ? m.getString("cContent") == null && m.getString("cImage") == null
				: m.getString("rContent") == null && m.getString("rImage") == null;
		if (empty) {
			return r.answer("400", "留言内容不能为空");
		}
		JSONArray all = d.getJSONArray("reviews");
		all.add(m.fluentPut("id", String.valueOf(all.size() + 1)));
		return r.answer("200", "留言成功");
	}

	/** The messages on one board, newest first. */
	private static List<JSONObject> reviews(JSONObject d, String objType, String objId) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (Object o : d.getJSONArray("reviews")) {
			JSONObject m = (JSONObject) o;
			if (objType.equals(m.getString("objectType")) && objId.equals(m.getString("objectId"))) {
				l.add(m);
			}
		}
		Collections.sort(l, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return Long.compare(date(b), date(a));
			}
		});
		return l;
	}

	/** When a message was written: its reply's date, else its own. */
	private static long date(JSONObject m) {
		return m.getLongValue(m.get("rDate") != null ? "rDate" : "cDate");
	}

	/** A compere's trends, newest first as seeded. */
	private static List<JSONObject> logs(JSONObject d, String compereId) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (Object o : d.getJSONArray("logInfos")) {
			if (compereId.equals(((JSONObject) o).getString("compereId"))) {
				l.add((JSONObject) o);
			}
		}
		return l;
	}

	private static JSONObject find(JSONObject d, String list, String key, String value) {
		for (Object o : d.getJSONArray(list)) {
			if (value != null && value.equals(((JSONObject) o).getString(key))) {
				return (JSONObject) o;
			}
		}
		return null;
	}
}
