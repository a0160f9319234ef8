/*
 * Checks PushService's polling against the test server. Starting the app is expected to have
 * started the service, so the test takes that intent from the application's shadow, builds the
 * service, and waits for the first poll's notification. The notification's text, its custom-view
 * title and the article its tap opens are all checked, along with the ids stored in the service's
 * SQLite database. A second poll is then run through the private timer task, and a marker
 * AsyncTask signals when it has finished, so the test can check that the message was neither
 * notified nor stored twice.
 */
package com.pridenix.hljtv.activity.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.TestServer;
import com.pridenix.hljtv.Ui;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.home.NewsDetailsActivity;
import com.pridenix.hljtv.util.SharedPreferenceUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pridenix.hljtv.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

/** PushService polls the system messages of the logged-in user, stores them and notifies each. */
@RunWith(AppTestRunner.class)
public class PushServiceTest {

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.get();
	}

	@Before
	public void setUp() throws Exception {
		TestServer.get().reset();
		// The user id is saved in shared preferences, which is where the polled user comes from.
		SharedPreferenceUtil.saveString(FlyApplication.context, "userId", "1001");
	}

	private List<Notification> notifications() {
		// The shadow keeps every notification posted, so a count of exactly one shows there was no
		// repeat.
		NotificationManager nm = (NotificationManager) FlyApplication.context.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getAllNotifications();
	}

	private List<String> storedIds() {
		// Opens its own read-only handle on the service's database and closes it after reading the
		// ids, so repeated calls leave nothing open.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(FlyApplication.context.getDatabasePath(PushService.DB_NAME).getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery("select id from com_pridenix_hljtv_beans_SysMessageVo", null);
		List<String> ids = new ArrayList<String>();
		while (c.moveToNext()) {
			ids.add(c.getString(0));
		}
		c.close();
		db.close();
		return ids;
	}

	@Test
	public void polledMessageIsStoredAndNotifiedOnce() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(PushService.class.getName(), started.getComponent().getClassName());
		// create and startCommand(0, 1) run onCreate and then onStartCommand with flags 0 and
		// startId 1.
		PushService service = Robolectric.buildService(PushService.class, started).create().startCommand(0, 1).get();

		// the first poll runs at once: user 1001 has one message not fetched yet
		Ui.waitUntil(new Ui.Condition() {
			@Override
			public boolean holds() {
				return notifications().size() == 1;
			}
		});
		Notification n = notifications().get(0);
		assertEquals("第37届哈尔滨之夏音乐会今晚开幕，百场演出连演两月。", shadowOf(n).getContentText());
		// contentView holds remote views; apply inflates them into a FrameLayout so that the
		// nfc_title text can be read.
		TextView title = (TextView) n.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.nfc_title);
		assertEquals("哈尔滨之夏音乐会开幕", title.getText().toString());
		// Sending the pending intent records the started activity on the app's shadow, from which
		// the article's objId is read.
		n.contentIntent.send();
		Intent article = shadowOf(app).getNextStartedActivity();
		assertEquals(NewsDetailsActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("101", article.getStringExtra("objId"));
		assertEquals("[12]", storedIds().toString());

		// the next poll (the 15-minute timer) finds nothing new: no second notification
		Field task = PushService.class.getDeclaredField("task");
		task.setAccessible(true);
		((TimerTask) task.get(service)).run();
		// Idling the main looper dispatches anything the timer run posted before the marker task
		// is queued.
		shadowOf(Looper.getMainLooper()).idle();
		final boolean[] done = new boolean[1];
		// runs after the poll's task on the same serial executor
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				done[0] = true;
			}
		}.execute();
		// Once done[0] is set, the marker has run both doInBackground and onPostExecute, so the
		// assertions after it see the poll's outcome.
		Ui.waitUntil(new Ui.Condition() {
			@Override
			public boolean holds() {
				return done[0];
			}
		});
		assertEquals(1, notifications().size());
		assertEquals("[12]", storedIds().toString());
	}
}
