/*
 * Checks PersonCenterActivity for a logged-in user 1001 and for a logged-out visitor. Logged in,
 * it waits for the counts and points to arrive, then compares them with the server: collections
 * after one added row, and comments and clues counted by mine, which other tests in this package
 * also call. Logged out, every entry point, including the nologin bar, must open LoginActivity
 * instead of its own screen.
 */
package com.pridenix.hljtv.activity.vip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pridenix.hljtv.AppTestRunner;

import com.alibaba.fastjson.JSONObject;
import com.pridenix.hljtv.R;
import com.pridenix.hljtv.TestServer;
import com.pridenix.hljtv.Ui;
import com.pridenix.hljtv.activity.FlyApplication;

import stubserver.AccountData;

/** The personal center (the home title's avatar): nickname, points and my three counts, and its login gate. */
@RunWith(AppTestRunner.class)
public class AccountPersonCenterTest {

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.get();
	}

	@Before
	public void setUp() throws Exception {
		TestServer.get().reset();
		FlyApplication.USER_ID = "-1";
	}

	static String text(PersonCenterActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** What user 1001 made in a list of the stand-in. */
	static int mine(String list) throws Exception {
		// Counts rows whose userId is "1001"; a row without userId adds 0, since equals with null
		// is false.
		int n = 0;
		for (Object o : AccountData.list(TestServer.get(), list)) {
			n += "1001".equals(((JSONObject) o).getString("userId")) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void theCenterShowsMyNicknamePointsAndCounts() throws Exception {
		// A real login stores the user and leads to the points credit, which the center later
		// shows as 130.
		AccountLoginTest.login(AccountLoginTest.open(), "13800451001", "123456");
		// Added after login and before the activity is built, so the first load counts it; the
		// asserted count of 1 means the reset data has no collection for 1001.
		AccountData.list(TestServer.get(), "collections").add(new JSONObject().fluentPut("userId", "1001").fluentPut("optId", "101").fluentPut("type", "1"));
		final PersonCenterActivity a = Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				// Both the counts and the credited total must be in place before any text is read.
				return text(a, R.id.collect_count).length() > 0 && text(a, R.id.tv_gold).equals("130");
			}
		});
		assertEquals("龙江小记者", text(a, R.id.tv_nickname));
		assertEquals("1", text(a, R.id.collect_count));
		assertEquals(String.valueOf(mine("comments")), text(a, R.id.comment_count));
		assertEquals(String.valueOf(mine("clues")), text(a, R.id.signup_count));
		assertEquals(View.GONE, a.findViewById(R.id.nologin).getVisibility());

		a.findViewById(R.id.l1).performClick();
		assertEquals(PersonDataActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.ll_collect).performClick();
		assertEquals(MyCollectActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.tv_auth).performClick();
		assertEquals(AuthActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loggedOutTheCenterAsksForALogin() throws Exception {
		PersonCenterActivity a = Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
		assertEquals(a.getString(R.string.nowLogin), text(a, R.id.tv_nickname));
		// Logged out, the count stays empty rather than showing "0".
		assertEquals("", text(a, R.id.collect_count));
		assertEquals(View.VISIBLE, a.findViewById(R.id.nologin).getVisibility());
		// Each click's intent is removed as it is read, so an entry that started nothing would
		// yield null and fail on getComponent.
		for (int entry : new int[] { R.id.l1, R.id.ll_collect, R.id.ll_comment, R.id.ll_signup, R.id.tv_auth, R.id.nologin }) {
			a.findViewById(entry).performClick();
			assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
