/*
 * Turns each incoming XMPP message into a notification through the inherited newMessage. Packets
 * that are not Messages, and messages without a body, are dropped. The body is parsed as MsgBody
 * JSON. Only a non-empty news id switches the target from the launch screen to the news screen and
 * adds the objId and isPush extras.
 */
package com.pridenix.hljtv.activity.service;

import com.alibaba.fastjson.JSON;
import com.pridenix.hljtv.activity.LoadingActivity;
import com.pridenix.hljtv.activity.home.NewsDetailsActivity;
import com.pridenix.hljtv.util.calendar.StringUtil;
import com.pridenix.xmpp.push.element.MsgBody;
import com.pridenix.xmpp.push.service.XXService;

import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

/**
 * XMPP 推送服务：收到的消息（body 为 MsgBody 的 JSON）显示为通知，
 * 点击打开其新闻（objId、isPush，与 PushService 的通知相同），没有新闻 id 时打开 LoadingActivity
 */
public class XmppPushService extends XXService {

	@Override
	public void processPacket(Packet packet) {
		if (!(packet instanceof Message) || ((Message) packet).getBody() == null) {
			return;
		}
		MsgBody body = JSON.parseObject(((Message) packet).getBody(), MsgBody.class);
		Map<String, String> extras = new HashMap<String, String>();
		// By default the notification opens the launch screen with no extras.
		Class<?> target = LoadingActivity.class;
		if (!StringUtil.isNullOrEmpty(body.getNewsId())) {
			extras.put("objId", body.getNewsId());
			// isPush carries its own name as a flag value.
			extras.put("isPush", "isPush");
			target = NewsDetailsActivity.class;
		}
		newMessage(body.getTitle(), body.getContent(), extras, target);
	}
}
