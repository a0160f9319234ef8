/*
 * Builds request paths for posting a comment reply and for reporting a comment. Each method puts
 * its fields into a map, serializes it to JSON with fastjson, URL-encodes the JSON twice and
 * appends it to a path. The result is also kept in a shared static field.
 */
package com.pridenix.hljtv.util;

import com.alibaba.fastjson.JSON;
import com.pridenix.hljtv.beans.ReplyVo;
import com.pridenix.hljtv.util.calendar.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class CommentUtil {

	/**
	 * Shared by both methods, and each call overwrites it; if encoding throws, a call returns the
	 * value left by the previous call.
	 */
	public static String saveParam = "";

	public static String ReplyInfo(ReplyVo vo, String url) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("moudleId", vo.getMoudleId());
		map.put("moudle", vo.getMoudle());
		map.put("userId", vo.getUserId());
		map.put("userName", vo.getUserName());
		map.put("title", vo.getTitle());

		// The location-failure placeholder is sent as an empty city instead of as text.
		if ("定位失败".equals(vo.getUserCity())) {
			map.put("userCity", "");
		} else {
			map.put("userCity", vo.getUserCity());
		}
		map.put("content", vo.getContent());

		// A null or empty head attribute becomes an empty string, so the key stays in the JSON,
		// since fastjson skips null map values by default.
		if (StringUtil.isNullOrEmpty(vo.getUserHeadAttr())) {
			map.put("userHeadAttr", "");
		} else {
			map.put("userHeadAttr", vo.getUserHeadAttr());
		}

		map.put("level", vo.getLevel());
		map.put("replyId", vo.getReplyId());
		map.put("platform", vo.getPlatform());
		map.put("r_userId", vo.getRUserId());
		String jsonString = JSON.toJSONString(map);
		try {
			// JSON 参数经过两次 URL 编码后拼接到接口路径上
			String jsonEncode = URLEncoder.encode(jsonString, "UTF-8");
			// The second pass encodes each percent sign again, e.g. a brace becomes %7B, then
			// %257B.
			String EncodeUrl = URLEncoder.encode(jsonEncode, "UTF-8");
			saveParam = url + "/" + EncodeUrl;
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		return saveParam;

	}

	/**
	 * Uses the same double encoding as ReplyInfo but a fixed accusation path, and sends every
	 * argument unchanged.
	 */
	public static String reportRely(String accusedId, String accused, String commentId, String commentContent, String module, String moduleId, String reportType, String type, String informerId, String informer) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("accusedId", accusedId);
		map.put("accused", accused);
		map.put("commentId", commentId);
		map.put("commentContent", commentContent);
		map.put("module", module);
		map.put("moduleId", moduleId);
		map.put("reportType", reportType);
		map.put("type", type);
		map.put("informerId", informerId);
		map.put("informer", informer);
		String jsonString = JSON.toJSONString(map);
		try {
			String jsonEncode = URLEncoder.encode(jsonString, "UTF-8");
			String EncodeUrl = URLEncoder.encode(jsonEncode, "UTF-8");
			saveParam = "accusation" + "/" + EncodeUrl;
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		return saveParam;
	}
}
