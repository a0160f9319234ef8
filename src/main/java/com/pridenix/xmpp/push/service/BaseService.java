/*
 * Base for push services that turns a message into a status-bar notification. notifyClient builds
 * an intent for targetClass, copies each extra into it as a string, wraps it in a PendingIntent
 * and posts a notification that clears itself when tapped. onBind returns null, so a client that
 * binds gets no interface.
 */
package com.pridenix.xmpp.push.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pridenix.xmpp.push.R;

import java.util.Map;

/**
 * 推送服务的基类：把收到的消息显示为通知，点击打开 targetClass，extras 作为它的参数
 */
public abstract class BaseService extends Service {

	/** 每条通知一个 id，新的不覆盖旧的 */
	private int notifyId;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	protected void notifyClient(String title, String message, Map<String, String> extras, Class<?> targetClass) {
		Intent intent = new Intent(this, targetClass);
		// The activity is started from a service context, which has no task of its own, so
		// NEW_TASK is required.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (extras != null) {
			for (Map.Entry<String, String> extra : extras.entrySet()) {
				intent.putExtra(extra.getKey(), extra.getValue());
			}
		}
		// The id is incremented before use, so the first notification gets id 1. The same number
		// serves as the PendingIntent request code. Without a distinct code, FLAG_UPDATE_CURRENT
		// would overwrite the extras of an earlier pending notification for the same target with
		// the newest ones.
		notifyId++;
		PendingIntent contentIntent = PendingIntent.getActivity(this, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification(R.drawable.push_logo, message, System.currentTimeMillis());
		// AUTO_CANCEL removes the notification once the user taps it.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(this, title, message, contentIntent);
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(notifyId, notification);
	}
}
