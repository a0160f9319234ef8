/*
 * Stand-in API server, api.md 3.3-3.5: pictures (galleries by type, a gallery's pictures), listen news
 * (sliders, columns, items, an item's detail) and lives (list, viewer count, the host's and my messages,
 * recommended lives, the live's comments and replies, objType 11). Data: media.json; the shared
 * "collections" ({userId, optId, type}; HomeApi answers saveCollectByMe/delUserCollectOrFocus for every
 * type, listen items are type 5) and "comments" (picture comments, moudle "12"); the live comments the
 * app wrote are added to media's "reviews".
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

class MediaApi extends ApiServer.Area {

	static final String LISTEN = "5";
	static final String LIVE_COMMENT = "11";

	MediaApi(ApiServer s) {
		super(s);
	}

	@Override
	JSONObject answer(ApiServer.Req r) throws Exception {
		if (r.php) {
			return null;
		}
		JSONObject media = s.db.getJSONObject("media");
		if ("searchNewsImages".equals(r.op)) {
			JSONArray list = new JSONArray();
			for (JSONObject g : each(media, "galleries")) {
				if (r.seg(1).equals(g.getString("type"))) {
					list.add(gallery(g).fluentPut("attaCount", String.valueOf(g.getJSONArray("attaInfos").size())));
				}
			}
			return r.ok().fluentPut("page", page(list, r.seg(2), r.seg(3)));
		} else if ("getNewsImagesDetail".equals(r.op)) {
			JSONObject g = byId(media, "galleries", r.seg(1));
			if (g == null) {
				return r.answer("404", "该图集不存在或已删除");
			}
			return r.ok().fluentPut("isCollect", "0").fluentPut("isAttention", "0").fluentPut("newsImages", gallery(g));
		} else if ("getLNewsSliders".equals(r.op)) {
			return r.ok().fluentPut("sliders", media.getJSONArray("listenSliders")).fluentPut("newsColumns", media.getJSONArray("listenColumns"));
		} else if ("getLNewsInfos".equals(r.op)) {
			JSONArray list = new JSONArray();
			for (JSONObject n : each(media, "listenNews")) {
				if (r.seg(1).equals(n.getString("colId"))) {
					list.add(n);
				}
			}
			return r.ok().fluentPut("newsInfoPage", page(list, r.seg(2), r.seg(3)));
		} else if ("getNewsInfoDetail".equals(r.op)) {
			JSONObject n = listenItem(media, r.seg(1));
			if (n == null) {
				return r.answer("404", "该新闻不存在或已删除");
			}
			return r.ok().fluentPut("isCollect", collected(r.seg(2), r.seg(1), LISTEN) ? "1" : "0").fluentPut("isAttention", "0")
					.fluentPut("info", n);
		} else if ("getNewsLives".equals(r.op)) {
			return r.ok().fluentPut("live", media.getJSONArray("lives"));
		} else if ("getLiveNum".equals(r.op)) {
			JSONObject live = byId(media, "lives", r.seg(1));
			return live == null ? r.answer("404", "该直播不存在") : r.ok().fluentPut("liveId", r.seg(1)).fluentPut("num", live.getString("num"));
		} else if ("getSysAndMeMsg".equals(r.op)) {
			// the host's messages (no userId) and the user's own
			JSONArray list = new JSONArray();
			for (JSONObject m : each(media, "liveMessages")) {
				if (r.seg(1).equals(m.getString("liveId")) && (!m.containsKey("userId") || r.seg(2).equals(m.getString("userId")))) {
					list.add(m);
				}
			}
			return r.ok().fluentPut("page", page(list, r.seg(3), r.seg(4)));
		} else if ("getLiveRecommend".equals(r.op)) {
			// "0" = no keyword: every other live; else the other lives whose keyword matches
			JSONArray list = new JSONArray();
			for (JSONObject live : each(media, "lives")) {
				if (!r.seg(2).equals(live.getString("id")) && ("0".equals(r.seg(1)) || r.seg(1).equals(live.getString("keyWord")))) {
					list.add(live);
				}
			}
			return r.ok().fluentPut("live", list);
		} else if ("getNewReviews".equals(r.op) && LIVE_COMMENT.equals(r.seg(1))) {
			JSONArray list = new JSONArray();
			for (JSONObject c : each(media, "reviews")) {
				if (LIVE_COMMENT.equals(c.getString("objectType")) && r.seg(2).equals(c.getString("objectId"))) {
					list.add(c);
				}
			}
			return r.ok().fluentPut("page", page(list, r.seg(3), r.seg(4)));
		} else if ("replay".equals(r.op)) {
			JSONObject c = r.json2(1);
			if (!LIVE_COMMENT.equals(c.getString("objectType"))) {
				return null;
			}
			JSONObject refused = r.refuseComment(s, c, "评论内容不能为空");
			if (refused != null) {
				return refused;
			} else if (byId(media, "lives", c.getString("objectId")) == null) {
				return r.answer("404", "该直播不存在");
			}
			if ("1".equals(c.getString("rootLev"))) {
				c.put("cacheSign", "r" + c.getString("objectId") + "-" + System.nanoTime());
			}
			// newest first
			media.getJSONArray("reviews").add(0, c);
			return r.answer("200", "评论成功");
		}
		return null;
	}

	/** A gallery as ImagesVo / NewsImages: its picture comments counted from the shared comments. */
	private JSONObject gallery(JSONObject g) {
		int count = 0;
		for (Object o : s.list("comments")) {
			JSONObject c = (JSONObject) o;
			if ("12".equals(c.getString("moudle")) && g.getString("id").equals(c.getString("moudleId"))) {
				count++;
			}
		}
		return new JSONObject().fluentPut("id", g.get("id")).fluentPut("title", g.get("title"))
				.fluentPut("revCount", String.valueOf(count)).fluentPut("attaInfos", g.get("attaInfos"));
	}

	/** Pager: page pageNo (1-based) of size items, hasNext "true"/"false". */
	private static JSONObject page(JSONArray all, String pageNo, String size) {
		int n = Integer.parseInt(size), from = (Integer.parseInt(pageNo) - 1) * n;
		JSONArray result = new JSONArray();
		for (int i = Math.max(0, from); i < all.size() && i < from + n; i++) {
			result.add(all.get(i));
		}
		return new JSONObject().fluentPut("result", result).fluentPut("hasNext", String.valueOf(from + n < all.size()));
	}

	private boolean collected(String userId, String optId, String type) {
		for (Object o : s.list("collections")) {
			JSONObject c = (JSONObject) o;
			if (userId.equals(c.getString("userId")) && optId.equals(c.getString("optId")) && type.equals(c.getString("type"))) {
				return true;
			}
		}
		return false;
	}

	/** A listen item, or a news article (one with audio may be opened here too). */
	private JSONObject listenItem(JSONObject media, String id) {
		JSONObject n = byId(media, "listenNews", id);
		return n != null ? n : s.find("news", "id", id);
	}

	private static JSONObject byId(JSONObject media, String list, String id) {
		for (JSONObject o : each(media, list)) {
			if (id.equals(o.getString("id"))) {
				return o;
			}
		}
		return null;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static List<JSONObject> each(JSONObject media, String list) {
		return (List) media.getJSONArray(list);
	}
}
