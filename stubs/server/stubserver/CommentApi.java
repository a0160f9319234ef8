/*
 * Stand-in API server, api.md 3.1 (getSysNotice), 3.2 (comments) and 3.7 (clues): the interaction hall's
 * notice, the news clues, the floor comments of any object with their likes, reports and collections,
 * the comment rankings and my comments. Data: notices.json (by notice type), clues.json, comments.json;
 * what the app writes is kept in the same lists ("clues", "comments") and in "praises", "accusations",
 * "collections", "focuses" (records {userId, optId, type}).
 * A comment record has the CommentItemVo keys, and a reply also "replyId", the comment it answers.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class CommentApi extends ApiServer.Area {

	static final long DAY = 24L * 3600 * 1000;

	CommentApi(ApiServer s) {
		super(s);
	}

	@Override
	JSONObject answer(ApiServer.Req r) throws Exception {
		if (r.php) {
			return null;
		}
		String op = r.op;
		if ("getSysNotice".equals(op)) {
			String text = s.db.getJSONObject("notices").getString(r.seg(1));
			return text == null ? r.answer("404", "暂无公告") : r.ok().fluentPut("sysNotice", new JSONObject().fluentPut("content", text));
		} else if ("getClues".equals(op) || "getCluesByMe".equals(op)) {
			boolean mine = "getCluesByMe".equals(op);
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (Object o : clues()) {
				if (!mine || r.seg(1).equals(((JSONObject) o).getString("userId"))) {
					l.add(clue((JSONObject) o));
				}
			}
			Collections.reverse(l);
			return r.ok().fluentPut("page", page(l, r.seg(mine ? 2 : 1), r.seg(mine ? 3 : 2)));
		} else if ("getCluesById".equals(op)) {
			JSONObject c = find(clues(), r.seg(1));
			if (c == null) {
				return r.answer("404", "该线索不存在或已删除");
			}
			return r.ok().fluentPut("sysClue", clue(c)).fluentPut("isCollect", has("collections", r.seg(2), r.seg(1), "6"))
					.fluentPut("isAttention", has("focuses", r.seg(2), r.seg(1), "6"));
		} else if ("delCluesByMe".equals(op)) {
			JSONObject c = find(clues(), r.seg(2));
			if (c == null || !r.seg(1).equals(c.getString("userId"))) {
				return r.answer("403", "只能删除自己发布的线索");
			}
			clues().remove(c);
			return r.ok();
		} else if ("saveClue".equals(op)) {
			JSONObject in = r.json2(1);
			if (s.user(in.getString("userId")) == null) {
				return r.answer("403", "请先登录");
			} else if (empty(in.getString("title")) || empty(in.getString("clueContent"))) {
				return r.answer("201", "请填写标题和内容");
			}
			JSONObject c = new JSONObject();
			for (String k : new String[] { "userId", "title", "clueContent", "city", "penName", "headPic" }) {
				c.put(k, in.getString(k) == null ? "" : in.getString(k));
			}
			c.fluentPut("id", nextId(clues())).fluentPut("aDate", String.valueOf(System.currentTimeMillis()))
					.fluentPut("tranCount", "0").fluentPut("attaInfos", new JSONArray());
			clues().add(c);
			return r.ok().fluentPut("clueId", c.getString("id"));
		} else if ("clue".equals(op) && "uploadClueImage".equals(r.seg(1))) {
			JSONObject c = find(clues(), r.f("clueId"));
			String url = c == null ? null : s.upload("clue", r.f("image"));
			if (url == null) {
				return r.answer("201", "图片上传失败");
			}
			c.getJSONArray("attaInfos").add(new JSONObject().fluentPut("accessUrl", url).fluentPut("imgDesc", ""));
			return r.ok();
		} else if ("getNewReviewsN".equals(op) || "getMoreNewReviews".equals(op)) {
			List<JSONObject> l = comments(r.seg(1), r.seg(2));
			List<JSONObject> hot = new ArrayList<JSONObject>();
			if ("getNewReviewsN".equals(op)) {
				// the most liked comments that have any like, at most 3
				for (JSONObject c : byLikes(l)) {
					if (hot.size() < 3 && c.getIntValue("likeCount") > 0) {
						hot.add(floor(c));
					}
				}
			}
			Collections.reverse(l);
			return r.ok().fluentPut("page", page(floors(l), r.seg(3), r.seg(4))).fluentPut("list", hot);
		} else if ("getUserReviewN".equals(op) || "getUserReplysN".equals(op)) {
			boolean replies = "getUserReplysN".equals(op);
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (Object o : s.list("comments")) {
				JSONObject c = (JSONObject) o;
				if (r.seg(3).equals(c.getString("userId")) && replies == c.containsKey("replyId")) {
					l.add(c);
				}
			}
			Collections.reverse(l);
			return r.ok().fluentPut("page", page(floors(l), r.seg(1), r.seg(2))).fluentPut("list", new JSONArray());
		} else if ("comment".equals(op) || "reply".equals(op)) {
			return write(r, r.json2(1), "reply".equals(op));
		} else if ("praise".equals(op)) {
			JSONObject in = r.json(1);
			JSONObject c = find(s.list("comments"), in.getString("commentId"));
			if (c == null || s.user(in.getString("userId")) == null) {
				return r.answer("404", "该评论不存在");
			} else if (!add("praises", in.getString("userId"), c.getString("id"), "9")) {
				return r.answer("201", "您已经赞过了");
			}
			c.put("likeCount", String.valueOf(c.getIntValue("likeCount") + 1));
			return r.answer("200", "点赞成功");
		} else if ("accusation".equals(op)) {
			JSONObject in = r.json2(1);
			if (find(s.list("comments"), in.getString("commentId")) == null || s.user(in.getString("informerId")) == null) {
				return r.answer("404", "该评论不存在");
			} else if (!add("accusations", in.getString("informerId"), in.getString("commentId"), in.getString("reportType"))) {
				return r.answer("201", "您已经举报过了");
			}
			return r.answer("200", "举报成功，我们会尽快处理");
		} else if (("saveCollectByMe".equals(op) || "saveFocusByMe".equals(op)) && ("9".equals(r.seg(3)) || "6".equals(r.seg(3)))) {
			// collections of comments (9) and clues (6); focus = the praise of a clue
			boolean collect = "saveCollectByMe".equals(op);
			List<Object> target = "9".equals(r.seg(3)) ? s.list("comments") : clues();
			if (s.user(r.seg(1)) == null || find(target, r.seg(2)) == null) {
				return r.answer("404", "内容不存在");
			} else if (!add(collect ? "collections" : "focuses", r.seg(1), r.seg(2), r.seg(3))) {
				return r.answer("201", collect ? "您已经收藏过了" : "您已经赞过了");
			}
			return r.answer("200", collect ? "收藏成功" : "点赞成功");
		} else if ("getCommentByPraise".equals(op)) {
			long since = "7".equals(r.seg(1)) ? System.currentTimeMillis() - DAY : "8".equals(r.seg(1)) ? System.currentTimeMillis() - 7 * DAY : 0;
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (Object o : s.list("comments")) {
				if (((JSONObject) o).getLongValue("createDate") >= since) {
					l.add((JSONObject) o);
				}
			}
			return r.ok().fluentPut("page", page(byLikes(l), r.seg(2), r.seg(3)));
		} else if ("getHotList".equals(op)) {
			List<JSONObject> l = byLikes(comments(r.seg(1), r.seg(2)));
			return r.ok().fluentPut("list", l.subList(0, Math.min(10, l.size())));
		}
		return null;
	}

	/** comment/{json²} and reply/{json²}: the keys of CommentUtil.ReplyInfo. */
	private JSONObject write(ApiServer.Req r, JSONObject in, boolean reply) {
		String content = in.getString("content");
		JSONObject parent = reply ? find(s.list("comments"), in.getString("replyId")) : null;
		if (s.user(in.getString("userId")) == null) {
			return r.answer("403", "请先登录");
		} else if (empty(content) || content.length() > 140) {
			return r.answer("201", "评论内容须为1到140个字");
		} else if (reply && parent == null) {
			return r.answer("404", "该评论不存在");
		}
		JSONObject c = new JSONObject();
		for (String k : new String[] { "userId", "userName", "userCity", "userHeadAttr", "content", "moudle", "moudleId", "title" }) {
			c.put(k, in.getString(k) == null ? "" : in.getString(k));
		}
		c.fluentPut("id", nextId(s.list("comments"))).fluentPut("createDate", String.valueOf(System.currentTimeMillis()))
				.fluentPut("likeCount", "0").fluentPut("level", "1");
		if (reply) {
			c.put("level", String.valueOf(parent.getIntValue("level") + 1));
			c.put("replyId", parent.getString("id"));
		}
		s.list("comments").add(c);
		return r.answer("200", reply ? "回复成功" : "评论成功");
	}

	private List<Object> clues() {
		return s.list("clues");
	}

	/** A clue with its counts as the app reads them. */
	private JSONObject clue(JSONObject c) {
		String id = c.getString("id");
		return c.clone().fluentPut("revCount", String.valueOf(comments("5", id).size()))
				.fluentPut("collectCount", String.valueOf(count("collections", id, "6")))
				.fluentPut("praCount", String.valueOf(count("focuses", id, "6")));
	}

	/** The comments on one object, oldest first. */
	private List<JSONObject> comments(String moudle, String moudleId) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (Object o : s.list("comments")) {
			JSONObject c = (JSONObject) o;
			if (moudle.equals(c.getString("moudle")) && moudleId.equals(c.getString("moudleId"))) {
				l.add(c);
			}
		}
		return l;
	}

	private List<JSONObject> floors(List<JSONObject> l) {
		List<JSONObject> f = new ArrayList<JSONObject>();
		for (JSONObject c : l) {
			f.add(floor(c));
		}
		return f;
	}

	/** CommentFloorVo: the comment, and above it the floors it quotes, the first comment first. */
	private JSONObject floor(JSONObject c) {
		JSONArray replys = new JSONArray();
		for (JSONObject p = find(s.list("comments"), c.getString("replyId")); p != null; p = find(s.list("comments"), p.getString("replyId"))) {
			replys.add(0, p.clone());
		}
		// copies, as one comment may stand in several floors of an answer
		return new JSONObject().fluentPut("comment", c.clone()).fluentPut("replys", replys);
	}

	private static List<JSONObject> byLikes(List<JSONObject> l) {
		List<JSONObject> sorted = new ArrayList<JSONObject>(l);
		Collections.sort(sorted, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return b.getIntValue("likeCount") - a.getIntValue("likeCount");
			}
		});
		return sorted;
	}

	/** Pager: one page of the list and hasNext "true"/"false". */
	private static JSONObject page(List<JSONObject> l, String pageNo, String size) {
		int n = Integer.parseInt(size), from = Math.min((Integer.parseInt(pageNo) - 1) * n, l.size());
		int to = Math.min(from + n, l.size());
		return new JSONObject().fluentPut("result", new ArrayList<JSONObject>(l.subList(from, to)))
				.fluentPut("hasNext", String.valueOf(to < l.size()));
	}

	private static JSONObject find(List<Object> l, String id) {
		for (Object o : l) {
			if (id != null && id.equals(((JSONObject) o).getString("id"))) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	private static String nextId(List<Object> l) {
		int max = 0;
		for (Object o : l) {
			max = Math.max(max, ((JSONObject) o).getIntValue("id"));
		}
		return String.valueOf(max + 1);
	}

	/** "1" when the user holds a record {userId, optId, type} in the list; type null: of any type. */
	private String has(String list, String userId, String optId, String type) {
		for (Object o : s.list(list)) {
			JSONObject c = (JSONObject) o;
			if (userId.equals(c.getString("userId")) && optId.equals(c.getString("optId")) && (type == null || type.equals(c.getString("type")))) {
				return "1";
			}
		}
		return "0";
	}

	/** Adds the record {userId, optId, type}; false when the user has it already (a report: for any reason). */
	private boolean add(String list, String userId, String optId, String type) {
		if ("1".equals(has(list, userId, optId, "accusations".equals(list) ? null : type))) {
			return false;
		}
		s.list(list).add(new JSONObject().fluentPut("userId", userId).fluentPut("optId", optId).fluentPut("type", type));
		return true;
	}

	private int count(String list, String optId, String type) {
		int n = 0;
		for (Object o : s.list(list)) {
			JSONObject c = (JSONObject) o;
			n += optId.equals(c.getString("optId")) && type.equals(c.getString("type")) ? 1 : 0;
		}
		return n;
	}

	private static boolean empty(String t) {
		return t == null || t.trim().length() == 0;
	}
}
