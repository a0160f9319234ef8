/*
 * Stand-in API server, api.md 3.1: the start (guides, version) and the news hall (columns, column
 * pages, article detail, special topics, second-level menus, search over the news and media.json's
 * listen items and lives), and the collections of every type (saveCollectByMe/delUserCollectOrFocus,
 * kept in "collections" as {userId, optId, type}). Data: home.json, news.json, comments.json, media.json;
 * collections written by the app.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class HomeApi extends ApiServer.Area {

	/** Items per column page; an empty page ends the paging. */
	static final int PAGE = 10;
	static final String LOCATION_COL = "2";

	HomeApi(ApiServer s) {
		super(s);
	}

	@Override
	JSONObject answer(ApiServer.Req r) throws Exception {
		JSONObject home = s.db.getJSONObject("home");
		if ("getGuides".equals(r.op)) {
			return r.ok().fluentPut("guides", home.getJSONArray("guides"));
		} else if ("versionAndorid".equals(r.op)) {
			return r.ok().fluentPutAll(home.getJSONObject("version"));
		} else if ("getDefNewsCol".equals(r.op)) {
			return r.ok().fluentPut("defCols", home.getJSONArray("columns"));
		} else if ("getIndexByOptSliders".equals(r.op)) {
			return column(r, home, r.seg(1), r.seg(2), Integer.parseInt(r.seg(3)));
		} else if ("getNewsInfoDetailNew".equals(r.op)) {
			return detail(r, r.seg(1), r.seg(2));
		} else if ("getSpecialInfos".equals(r.op)) {
			return special(r, home.getJSONObject("specials").getJSONObject(r.seg(1)), r.seg(2));
		} else if ("getNewsInfoDetailMenu".equals(r.op)) {
			return menu(r, home.getJSONObject("menus").getJSONObject(r.seg(1)));
		} else if ("getAllNewsTitle".equals(r.op)) {
			return titles(r, Integer.parseInt(r.seg(1)), Integer.parseInt(r.seg(2)));
		} else if ("searchNews".equals(r.op)) {
			return search(r, r.seg(1), r.seg(2).replace('+', ' '));
		} else if ("saveCollectByMe".equals(r.op)) {
			return collect(r, r.seg(1), r.seg(2), r.seg(3));
		} else if ("delUserCollectOrFocus".equals(r.op)) {
			return uncollect(r, r.seg(1), r.seg(2), r.seg(3), r.seg(4));
		}
		return null;
	}

	/** getSpecialInfos/{specialId}/{cityCode|all}: SpecialListVo, the topic's news (of that city) and pictures. */
	private JSONObject special(ApiServer.Req r, JSONObject sp, String city) {
		if (sp == null) {
			return r.answer("404", "该专题不存在");
		}
		JSONArray news = new JSONArray();
		for (Object id : sp.getJSONArray("news")) {
			JSONObject n = s.find("news", "id", (String) id);
			if ("all".equals(city) || !n.containsKey("cityId") || city.equals(n.getString("cityId"))) {
				news.add(new JSONObject().fluentPut("id", n.get("id")).fluentPut("title", n.get("title"))
						.fluentPut("intro", n.get("intro")).fluentPut("accessUrl", n.get("accessUrl"))
						.fluentPut("revCount", String.valueOf(comments(n.getString("id")).size()))
						.fluentPut("type", n.get("newsType")));
			}
		}
		JSONArray images = new JSONArray();
		for (Object id : sp.getJSONArray("images")) {
			JSONObject n = s.find("news", "id", (String) id);
			images.add(new JSONObject().fluentPut("id", n.get("id")).fluentPut("title", n.get("title"))
					.fluentPut("accessUrl", n.get("accessUrl")));
		}
		return r.ok().fluentPut("newsInfo", news).fluentPut("newsImages", images);
	}

	/** getNewsInfoDetailMenu/{onemenuId}: HomeSecRespondVo, the menu's groups with their news. */
	private JSONObject menu(ApiServer.Req r, JSONObject m) {
		if (m == null) {
			return r.answer("404", "该栏目不存在");
		}
		JSONArray groups = new JSONArray();
		for (Object o : m.getJSONArray("menuNews")) {
			JSONObject g = (JSONObject) o;
			JSONArray news = new JSONArray();
			for (Object id : g.getJSONArray("news")) {
				news.add(item(s.find("news", "id", (String) id)));
			}
			groups.add(new JSONObject().fluentPut("name", g.get("name")).fluentPut("type", g.get("type")).fluentPut("newsInfo", news));
		}
		return r.ok().fluentPut("picture", m.get("picture")).fluentPut("intro", m.get("intro")).fluentPut("menuNews", groups);
	}

	/** getAllNewsTitle/{pageNo}/{pageSize}: NewsTittleVo, the most commented news first. */
	private JSONObject titles(ApiServer.Req r, int pageNo, int size) {
		List<JSONObject> all = new ArrayList<JSONObject>();
		for (Object o : s.list("news")) {
			all.add((JSONObject) o);
		}
		Collections.sort(all, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return comments(b.getString("id")).size() - comments(a.getString("id")).size();
			}
		});
		JSONArray page = new JSONArray();
		for (int i = (pageNo - 1) * size; i >= 0 && i < all.size() && i < pageNo * size; i++) {
			page.add(new JSONObject().fluentPut("id", all.get(i).get("id")).fluentPut("title", all.get(i).get("title")));
		}
		JSONObject pager = new JSONObject().fluentPut("result", page).fluentPut("hasNext", String.valueOf(pageNo * size < all.size()));
		return r.ok().fluentPut("newsInfos", pager);
	}

	/**
	 * searchNews/{type: 0 all, else newsType}/{keyword}: SearchNewsVo, the news, listen items (type 5) and
	 * lives (type 4) whose title or intro holds the keyword.
	 */
	private JSONObject search(ApiServer.Req r, String type, String keyword) {
		List<JSONObject> all = new ArrayList<JSONObject>();
		for (Object o : s.list("news")) {
			all.add(item((JSONObject) o));
		}
		JSONObject media = s.db.getJSONObject("media");
		for (Object o : media == null ? new JSONArray() : media.getJSONArray("listenNews")) {
			all.add(((JSONObject) o).clone().fluentPut("newsType", "5").fluentPut("revCount", "0"));
		}
		for (Object o : media == null ? new JSONArray() : media.getJSONArray("lives")) {
			JSONObject l = (JSONObject) o;
			all.add(new JSONObject().fluentPut("id", l.get("id")).fluentPut("newsType", "4").fluentPut("title", l.get("title"))
					.fluentPut("intro", l.get("recommend")).fluentPut("picFace", l.get("accessUrl")).fluentPut("aDate", l.get("startTime"))
					.fluentPut("keyword", l.get("keyWord")).fluentPut("num", l.get("num")));
		}
		JSONArray found = new JSONArray();
		for (JSONObject n : all) {
			if (("0".equals(type) || type.equals(n.getString("newsType")))
					&& (n.getString("title").contains(keyword) || n.getString("intro").contains(keyword))) {
				found.add(n);
			}
		}
		return r.ok().fluentPut("info", found);
	}

	/** saveCollectByMe/{userId}/{optId}/{type}: keeps {userId, optId, type} in "collections" once. */
	private JSONObject collect(ApiServer.Req r, String userId, String optId, String type) {
		if (s.user(userId) == null) {
			return r.answer("400", "请先登录");
		}
		if (collection("collections", userId, optId, type) == null) {
			s.list("collections").add(new JSONObject().fluentPut("userId", userId).fluentPut("optId", optId).fluentPut("type", type));
		}
		return r.answer("200", "收藏成功");
	}

	/** delUserCollectOrFocus/{userId}/{optId}/{type}/{optType: 1 focus, 2 collect}. */
	private JSONObject uncollect(ApiServer.Req r, String userId, String optId, String type, String optType) {
		String list = "2".equals(optType) ? "collections" : "focuses";
		JSONObject c = collection(list, userId, optId, type);
		if (c == null) {
			return r.answer("404", "没有找到这条记录");
		}
		s.list(list).remove(c);
		return r.answer("200", "取消成功");
	}

	private JSONObject collection(String list, String userId, String optId, String type) {
		for (Object o : s.list(list)) {
			JSONObject c = (JSONObject) o;
			if (userId.equals(c.getString("userId")) && optId.equals(c.getString("optId")) && type.equals(c.getString("type"))) {
				return c;
			}
		}
		return null;
	}

	/** A news item as lists show it (Info): without its text, with its comment count. */
	private JSONObject item(JSONObject n) {
		JSONObject i = n.clone();
		i.remove("content");
		i.remove("colId");
		i.remove("cityId");
		i.put("revCount", String.valueOf(comments(n.getString("id")).size()));
		return i;
	}

	/** getIndexByOptSliders/{colId}/{cityCode|all}/{pageNo}: ColumnItemsVo. */
	private JSONObject column(ApiServer.Req r, JSONObject home, String colId, String city, int pageNo) {
		JSONArray items = new JSONArray();
		for (JSONObject n : news(colId)) {
			if ("all".equals(city) || !n.containsKey("cityId") || city.equals(n.getString("cityId"))) {
				items.add(n);
			}
		}
		JSONArray page = new JSONArray();
		for (int i = (pageNo - 1) * PAGE; i >= 0 && i < items.size() && i < pageNo * PAGE; i++) {
			page.add(item(items.getJSONObject(i)));
		}
		JSONObject o = r.ok().fluentPut("newsInfo", page);
		o.put("sliders", orEmpty(home.getJSONObject("sliders").getJSONArray(colId)));
		o.put("indexButton", orEmpty(home.getJSONObject("indexButton").getJSONArray(colId)));
		if (LOCATION_COL.equals(colId)) {
			o.put("wea", home.getJSONObject("weather").getJSONObject(city));
		}
		return o;
	}

	/** getNewsInfoDetailNew/{objId}/{userId}: NewsDetailsResponseVo. */
	private JSONObject detail(ApiServer.Req r, String objId, String userId) {
		JSONObject n = s.find("news", "id", objId);
		if (n == null) {
			return r.answer("404", "该新闻不存在或已删除");
		}
		boolean collected = collection("collections", userId, objId, "1") != null;
		List<JSONObject> hot = comments(objId);
		Collections.sort(hot, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return b.getIntValue("likeCount") - a.getIntValue("likeCount");
			}
		});
		JSONArray related = new JSONArray();
		for (JSONObject o : news(n.getString("colId"))) {
			if (related.size() < 3 && !o.getString("id").equals(objId)) {
				related.add(new JSONObject().fluentPut("id", o.get("id")).fluentPut("title", o.get("title"))
						.fluentPut("intro", o.get("intro")).fluentPut("accessUrl", o.get("accessUrl"))
						.fluentPut("newsType", o.get("newsType")));
			}
		}
		String url = s.base + "html/news/" + objId;
		return r.ok().fluentPut("title", n.get("title")).fluentPut("intro", n.get("intro"))
				.fluentPut("nresource", n.get("nresource")).fluentPut("aDate", n.get("aDate"))
				.fluentPut("revCount", String.valueOf(hot.size())).fluentPut("isCollect", collected ? "1" : "0")
				.fluentPut("urlDay", url).fluentPut("urlNight", url + "?night=1")
				.fluentPut("urlDayNo", url + "?pic=0").fluentPut("urlNightNo", url + "?night=1&pic=0")
				.fluentPut("shareUrl", url + "?share=1").fluentPut("commentList", hot.subList(0, Math.min(3, hot.size())))
				.fluentPut("threeNewsList", related).fluentPut("images", orEmpty(n.getJSONArray("attaInfos")));
	}

	/** The article page that the detail's WebView loads; images and audio call the app's android_js. */
	static byte[] page(ApiServer s, String id, String query) throws Exception {
		JSONObject n = s.find("news", "id", id);
		if (n == null) {
			return null;
		}
		boolean night = query != null && query.contains("night=1");
		StringBuilder h = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(n.getString("title"))
				.append("</title></head><body style=\"").append(night ? "background:#222;color:#bbb" : "background:#fff;color:#222")
				.append("\"><h3>").append(n.getString("title")).append("</h3><p>").append(n.getString("nresource")).append("</p>");
		if (query == null || !query.contains("pic=0")) {
			for (Object o : orEmpty(n.getJSONArray("attaInfos"))) {
				JSONObject a = (JSONObject) o;
				h.append("<p><img width=\"100%\" src=\"").append(a.getString("accessUrl"))
						.append("\" onclick=\"android_js.pictureUrl(this.src)\"><br>").append(a.getString("imgDesc")).append("</p>");
			}
		}
		if (n.containsKey("video")) {
			h.append("<p><a href=\"javascript:android_js.videoUrl('").append(n.getString("video")).append("')\">观看视频</a></p>");
		}
		if (n.containsKey("voice")) {
			h.append("<p><a href=\"javascript:android_js.voiceUrl('").append(n.getString("voice")).append("')\">收听本文</a></p>");
		}
		for (String p : n.getString("content").split("\n")) {
			h.append("<p>").append(p).append("</p>");
		}
		return h.append("</body></html>").toString().getBytes("UTF-8");
	}

	private List<JSONObject> news(String colId) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (Object o : s.list("news")) {
			if (colId.equals(((JSONObject) o).getString("colId"))) {
				l.add((JSONObject) o);
			}
		}
		return l;
	}

	/** The comments on a news item (module "4"). */
	private List<JSONObject> comments(String newsId) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (Object o : s.list("comments")) {
			JSONObject c = (JSONObject) o;
			if ("4".equals(c.getString("moudle")) && newsId.equals(c.getString("moudleId"))) {
				l.add(c);
			}
		}
		return l;
	}

	private static JSONArray orEmpty(JSONArray a) {
		return a == null ? new JSONArray() : a;
	}
}
