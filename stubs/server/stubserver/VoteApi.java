/*
 * Stand-in API server, api.md 3.8: votes (PHP por 1101-1104), and the vote comments of the older
 * comment screen (getNewReviewsO and replay with objectType 17; the floor comments of a vote are
 * CommentApi's). Data: votes.json: "activities" (with "start", the time voting opens), "candidates"
 * (of an "activityId", with "nums" and the HTML "content"), "reviews" (rows as CommendResule); the
 * votes cast are kept in "ballots" ({userId, id}).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class VoteApi extends ApiServer.Area {

	static final String VOTE = "17";

	VoteApi(ApiServer s) {
		super(s);
	}

	@Override
	JSONObject answer(ApiServer.Req r) throws Exception {
		JSONObject votes = s.db.getJSONObject("votes");
		if (r.php && "1101".equals(r.op)) {
			return page(r, votes.getJSONArray("activities"));
		} else if (r.php && "1102".equals(r.op)) {
			JSONObject a = byId(votes, "activities", r.f("id"));
			if (a == null) {
				return r.answer("2", "投票活动不存在").fluentPut("lists", new JSONArray()).fluentPut("hasnext", "0");
			}
			JSONArray list = new JSONArray();
			for (Object o : votes.getJSONArray("candidates")) {
				JSONObject c = (JSONObject) o;
				if (a.getString("id").equals(c.getString("activityId"))) {
					list.add(c.clone().fluentPut("isCanTouPiao", started(a) ? "1" : "2")
							.fluentPut("istoupiao", voted(votes, r.f("userid"), c.getString("id")) ? "1" : "0"));
				}
			}
			return page(r, list).fluentPut("imageurl", a.getString("imageurl"));
		} else if (r.php && "1103".equals(r.op)) {
			JSONObject c = byId(votes, "candidates", r.f("id"));
			if (c == null) {
				return r.answer("2", "该投票不存在");
			}
			return r.ok().fluentPut("id", c.getString("id")).fluentPut("content", c.getString("content"));
		} else if (r.php && "1104".equals(r.op)) {
			JSONObject c = byId(votes, "candidates", r.f("id"));
			String userId = r.f("userid");
			if (c == null) {
				return r.answer("1", "该投票不存在");
			} else if (s.user(userId) == null) {
				return r.answer("1", "请先登录");
			} else if (!started(byId(votes, "activities", c.getString("activityId")))) {
				return r.answer("1", "对不起，请在活动开始后进行投票");
			} else if (voted(votes, userId, c.getString("id"))) {
				return r.answer("1", "您已经投过票了");
			}
			ballots(votes).add(new JSONObject().fluentPut("userId", userId).fluentPut("id", c.getString("id")));
			c.put("nums", String.valueOf(c.getIntValue("nums") + 1));
			return r.answer("0", "投票成功");
		} else if (!r.php && "getNewReviewsO".equals(r.op) && VOTE.equals(r.seg(1))) {
			JSONArray list = new JSONArray();
			for (Object o : votes.getJSONArray("reviews")) {
				if (r.seg(2).equals(((JSONObject) o).getString("objectId"))) {
					list.add(o);
				}
			}
			int n = Integer.parseInt(r.seg(4)), from = (Integer.parseInt(r.seg(3)) - 1) * n;
			JSONArray result = new JSONArray();
			for (int i = Math.max(0, from); i < list.size() && i < from + n; i++) {
				result.add(list.get(i));
			}
			return r.ok().fluentPut("page", new JSONObject().fluentPut("result", result).fluentPut("hasNext", String.valueOf(from + n < list.size())));
		} else if (!r.php && "replay".equals(r.op)) {
			JSONObject c = r.json2(1);
			if (!VOTE.equals(c.getString("objectType"))) {
				return null;
			}
			JSONObject refused = r.refuseComment(s, c, "评论内容不能为空");
			if (refused != null) {
				return refused;
			} else if (byId(votes, "candidates", c.getString("objectId")) == null) {
				return r.answer("404", "该投票不存在");
			}
			if ("1".equals(c.getString("rootLev"))) {
				c.put("cacheSign", "v" + c.getString("objectId") + "-" + System.nanoTime());
			}
			// newest first
			votes.getJSONArray("reviews").add(0, c);
			return r.answer("200", "评论成功");
		}
		return null;
	}

	/** PHP paging: page 0 first; "2" when the page is empty; hasnext "1" more, "0" last. */
	private static JSONObject page(ApiServer.Req r, JSONArray all) {
		int n = Integer.parseInt(r.f("pagesize")), from = Integer.parseInt(r.f("page")) * n;
		JSONArray lists = new JSONArray();
		for (int i = Math.max(0, from); i < all.size() && i < from + n; i++) {
			lists.add(all.get(i));
		}
		JSONObject o = lists.isEmpty() ? r.answer("2", "暂无数据") : r.ok();
		return o.fluentPut("lists", lists).fluentPut("hasnext", from + n < all.size() ? "1" : "0");
	}

	/** Voting has opened: the activity's "start" (yyyy-MM-dd HH:mm) is past. */
	private static boolean started(JSONObject activity) throws Exception {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(activity.getString("start")).before(new Date());
	}

	private static boolean voted(JSONObject votes, String userId, String id) {
		for (Object o : ballots(votes)) {
			JSONObject b = (JSONObject) o;
			if (b.getString("userId").equals(userId) && b.getString("id").equals(id)) {
				return true;
			}
		}
		return false;
	}

	private static JSONArray ballots(JSONObject votes) {
		if (!votes.containsKey("ballots")) {
			votes.put("ballots", new JSONArray());
		}
		return votes.getJSONArray("ballots");
	}

	private static JSONObject byId(JSONObject votes, String list, String id) {
		for (Object o : votes.getJSONArray(list)) {
			if (((JSONObject) o).getString("id").equals(id)) {
				return (JSONObject) o;
			}
		}
		return null;
	}
}
