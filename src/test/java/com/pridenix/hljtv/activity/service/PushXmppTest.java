package com.pridenix.hljtv.activity.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.pridenix.hljtv.Ui;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.LoadingActivity;
import com.pridenix.hljtv.activity.home.NewsDetailsActivity;
import com.pridenix.xmpp.push.utils.Constants;
import com.pridenix.xmpp.push.utils.Installation;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pridenix.hljtv.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubserver.XmppServer;

/** The XMPP push client that the app starts, against the stand-in push server. */
@RunWith(AppTestRunner.class)
public class PushXmppTest {

	private static XmppServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// the push client reads its server from xmpp.properties once: point it here before that
		if (server == null) {
			server = XmppServer.start(0);
			server.pointAppAt();
		}
		// Smack's default debugger opens a window; this host has none
		System.setProperty("smack.debuggerClass", "org.jivesoftware.smack.debugger.ConsoleDebugger");
	}

	private List<Notification> notifications() {
		NotificationManager nm = (NotificationManager) FlyApplication.context.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getAllNotifications();
	}

	/** The activity a tap on the notification opens. */
	private Intent tap(Notification n) throws Exception {
		n.contentIntent.send();
		return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void pushedMessageShowsAsNotificationThatOpensItsArticle() throws Exception {
		// the notification sound
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo();
			}
		});
		Application app = RuntimeEnvironment.getApplication();
		Intent started;
		do {
			started = shadowOf(app).getNextStartedService();
		} while (!XmppPushService.class.getName().equals(started.getComponent().getClassName()));
		Robolectric.buildService(XmppPushService.class, started).create().startCommand(0, 1);

		// the device registers and logs in; it listens once its login is done, so push until it shows
		final String jid = Constants.PROJECTNAME + Installation.getID(app) + "@" + Constants.XMPPSERVICENAME;
		Ui.waitUntil(new Ui.Condition() {
			long next;

			@Override
			public boolean holds() {
				if (System.currentTimeMillis() > next
						&& server.push(jid, "{\"title\":\"哈尔滨之夏音乐会开幕\",\"content\":\"百场演出连演两月\",\"newsId\":\"101\"}")) {
					next = System.currentTimeMillis() + 3000;
				}
				return notifications().size() > 0;
			}
		});
		Notification n = notifications().get(0);
		assertEquals("哈尔滨之夏音乐会开幕", shadowOf(n).getContentTitle());
		assertEquals("百场演出连演两月", shadowOf(n).getContentText());
		Intent article = tap(n);
		assertEquals(NewsDetailsActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("101", article.getStringExtra("objId"));
		assertEquals("isPush", article.getStringExtra("isPush"));

		// a message without an article opens the app
		server.push(jid, "{\"title\":\"客户端升级提醒\",\"content\":\"新版客户端已上线\"}");
		Ui.waitUntil(new Ui.Condition() {
			@Override
			public boolean holds() {
				return notifications().size() == 2;
			}
		});
		assertEquals(LoadingActivity.class.getName(), tap(notifications().get(1)).getComponent().getClassName());

		// logged in, the client pings the server at each alarm; the answer clears the ping for the next one
		assertTrue(alarmFor(Constants.PING_ALARM));
		for (int i = 1; i <= 2; i++) {
			app.sendBroadcast(new Intent(Constants.PING_ALARM));
			shadowOf(Looper.getMainLooper()).idle();
			final int pongs = i;
			Ui.waitUntil(new Ui.Condition() {
				@Override
				public boolean holds() {
					return pongs() == pongs && !alarmFor(Constants.PONG_TIMEOUT_ALARM);
				}
			});
		}
	}

	/** How many pongs the client has logged. */
	private static int pongs() {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("pridenix xmpp push")) {
			n += item.msg.startsWith("Ping: server latency") ? 1 : 0;
		}
		return n;
	}

	/** Whether an alarm is set that broadcasts the given action. */
	private static boolean alarmFor(String action) {
		AlarmManager am = (AlarmManager) FlyApplication.context.getSystemService(Context.ALARM_SERVICE);
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
			if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
				return true;
			}
		}
		return false;
	}
}
