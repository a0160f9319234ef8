/*
 * Gives the meeting and job tests their shared setup. One server serves each class. Before every
 * test the server is reset, and user 1001 is written to the app's static user id and to the
 * preferences. The helpers open screens, fetch the intent a screen started, wait for exact list
 * counts and read the texts of list rows. Tests chain screens by passing the result of started
 * into open.
 */
package com.pridenix.hljtv.activity.findobject;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.pridenix.hljtv.TestServer;
import com.pridenix.hljtv.Ui;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.util.SharedPreferenceUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiServer;

/** The meeting and job screens against the stand-in server, logged in as user 1001 of users.json. */
public abstract class MeetTestBase {
	protected static ApiServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// The server is taken from TestServer.get once per test class, and every test in the class
		// then uses it.
		server = TestServer.get();
	}

	@Before
	public void logIn() throws Exception {
		// The reset comes before each test so that sign-ups, saved profiles and messages from an
		// earlier test do not carry over.
		server.reset();
		FlyApplication.USER_ID = "1001";
		// The portrait points at the server's own port, so image loads go to that server.
		String[][] prefs = { { "userId", "1001" }, { "nickName", "龙江小记者" }, { "sex", "男" }, { "birth", "1990-05-01" },
				{ "portrait", "http://127.0.0.1:" + server.port() + "/files/head/1001.png" } };
		for (String[] p : prefs) {
			SharedPreferenceUtil.saveString(RuntimeEnvironment.getApplication(), p[0], p[1]);
		}
	}

	/** Opens the screen with the intent its opener uses. */
	protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setClass replaces any component already on the intent, so an intent taken from started
		// is retargeted to the screen asked for.
		intent.setClass(RuntimeEnvironment.getApplication(), screen);
		// setup runs create, start, resume and makes the screen visible, so the screen comes back
		// fully shown.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The intent the screen started last, checked to open the given screen. */
	protected static Intent started(Activity from, Class<?> screen) {
		Intent i = shadowOf(from).getNextStartedActivity();
		// Consumes the next started intent. If it is null or names another screen, the test fails
		// with that intent in the message.
		if (i == null || !screen.getName().equals(i.getComponent().getClassName())) {
			throw new AssertionError("did not open " + screen.getSimpleName() + ": " + i);
		}
		return i;
	}

	protected static void waitRows(final ListView list, final int rows) throws Exception {
		Ui.waitUntil(new Ui.Condition() {
			@Override
			public boolean holds() {
				// Needs an exact count, so a list that skips past the number never ends the wait.
				return list.getAdapter() != null && list.getAdapter().getCount() == rows;
			}
		});
	}

	/** The texts a list row shows. */
	protected static String row(ListView list, int position) {
		// Inflates a fresh row from the adapter instead of reading one on screen, so rows outside
		// the visible area can be read too.
		View v = list.getAdapter().getView(position, null, list);
		return Ui.texts(v);
	}
}
