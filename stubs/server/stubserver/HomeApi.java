/*
 * Stand-in API server, api.md 3.1: the start (guides, version) and the news hall (columns, column
 * pages, article detail). Data: home.json, news.json, comments.json; collections written by the app.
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
		}
		return null;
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
			JSONObject n = items.getJSONObject(i).clone();
			n.remove("content");
			n.remove("colId");
			n.remove("cityId");
			n.put("revCount", String.valueOf(comments(n.getString("id")).size()));
			page.add(n);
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
		boolean collected = false;
		for (Object o : s.list("collections")) {
			JSONObject c = (JSONObject) o;
			collected |= userId.equals(c.getString("userId")) && objId.equals(c.getString("optId")) && "1".equals(c.getString("type"));
		}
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
				.fluentPut("shareUrl", url).fluentPut("commentList", hot.subList(0, Math.min(3, hot.size())))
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
