/*
 * Handles two system broadcasts. After boot, it starts the push service named by Constants.SERVICE
 * with the BOOT_COMPLETED_ACTION action. When connectivity changes, it calls onNetChange on each
 * handler in the static mListeners list.
 */
package com.pridenix.xmpp.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.pridenix.xmpp.push.api.EventHandler;
import com.pridenix.xmpp.push.utils.Constants;

import java.util.ArrayList;

/**
 * 网络变化时通知 mListeners（运行中的推送服务）；开机后以 BOOT_COMPLETED_ACTION 启动推送服务 Constants.SERVICE
 */
public class XXBroadcastReceiver extends BroadcastReceiver {

	/**
	 * This list is static, so handlers registered here outlive any one receiver instance. If the
	 * list is empty, a connectivity change does nothing.
	 */
	public static ArrayList<EventHandler> mListeners = new ArrayList<EventHandler>();

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			Intent service = new Intent(Constants.BOOT_COMPLETED_ACTION);
			// setClassName makes the intent explicit. The action string travels with it and only
			// marks how the service was started.
			service.setClassName(context, Constants.SERVICE);
			context.startService(service);
		} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			for (EventHandler handler : mListeners) {
				handler.onNetChange();
			}
		}
	}
}
