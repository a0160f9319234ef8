/*
 * Walks the start of the app from LoadingActivity's guide pages into MainActivity. It checks what
 * the home screen shows, the left menu, back-to-exit, night mode on resume, and the start-up check
 * of a stored user. start clicks the enter button, builds MainActivity from the intent
 * LoadingActivity started and waits until the first column's service grid has loaded. Each
 * MainActivity built this way is recorded, and the After method takes it through pause, stop and
 * destroy. setUp resets the server and clears the stored userId, so a test is logged out unless it
 * stores a user.
 */
package com.pridenix.hljtv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.pridenix.hljtv.AppTestRunner;
import com.pridenix.hljtv.R;
import com.pridenix.hljtv.TestServer;
import com.pridenix.hljtv.Ui;
import com.pridenix.hljtv.information.fragment.SearchFragment;
import com.pridenix.hljtv.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The start, from the launcher's guide pages to the home tabs, the left menu, and leaving. */
@RunWith(AppTestRunner.class)
public class StartTest {

	/** The MainActivities a test opened: closed at its end, as leaving the app does. */
	private final List<ActivityController<MainActivity>> opened = new ArrayList<ActivityController<MainActivity>>();

	@After
	public void leave() {
		// The login-task test calls this itself between its two starts and then clears the list,
		// so no activity is destroyed twice.
		for (ActivityController<MainActivity> c : opened) {
			c.pause().stop().destroy();
		}
	}

	@Before
	public void setUp() throws Exception {
		TestServer.get().reset();
		// An empty userId means no login is stored.
		SharedPreferenceUtil.saveString(FlyApplication.context, "userId", "");
	}

	/** The launcher's guide pages, then MainActivity as the enter button opens it. */
	private MainActivity start(Intent launcher) throws Exception {
		final LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, launcher).setup().get();
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				// Three guide pages mean the guide is ready for the enter button.
				return ((ViewPager) loading.findViewById(R.id.vp_guide)).getAdapter().getCount() == 3;
			}
		});
		loading.findViewById(R.id.tv_enter).performClick();
		// Enter always finishes LoadingActivity but does not always start MainActivity. When
		// nothing is started, start returns null.
		assertTrue(loading.isFinishing());
		Intent next = shadowOf(loading).getNextStartedActivity();
		if (next == null) {
			return null;
		}
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// Robolectric does not launch started activities by itself, so the recorded intent is
		// replayed into a new MainActivity.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, next).setup();
		opened.add(c);
		final MainActivity main = c.get();
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				// the first column's service grid (its banner turns by itself)
				return Ui.texts(main.findViewById(R.id.centerLayout)).contains("投票\n线索大厅\n");
			}
		});
		return main;
	}

	@Test
	public void theGuideLeadsToTheHomeTabsAndBackTwiceLeaves() throws Exception {
		// the launcher's intent, as the manifest declares it
		Intent launcher = FlyApplication.context.getPackageManager().getLaunchIntentForPackage("com.pridenix.hljtv");
		// The intent comes from the manifest, so this checks that LoadingActivity is the launcher
		// entry.
		assertEquals(LoadingActivity.class.getName(), launcher.getComponent().getClassName());
		MainActivity main = start(launcher);
		String shown = Ui.texts(main.findViewById(R.id.centerLayout));
		// The news columns of the home tab.
		assertTrue(shown, shown.contains("头条\n本地\n时政\n民生\n"));
		// The entries of the first column's service grid.
		assertTrue(shown, shown.contains("新闻大厅\n互动大厅\n游戏大厅\n频道大厅\n"));

		// The first back press only warns with a toast. A second press right after finishes the
		// activity.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出黑龙江新闻", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void theLeftMenuSwitchesScreensAndShowsTheGuideAgain() throws Exception {
		MainActivity main = start(new Intent(Intent.ACTION_MAIN));
		// ll1 is a left-menu entry. It replaces the centerLayout fragment with SearchFragment and
		// marks itself selected.
		main.findViewById(R.id.ll1).performClick();
		// The idle lets the fragment change run before it is checked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.centerLayout) instanceof SearchFragment);
		assertTrue(main.findViewById(R.id.ll1).isSelected());

		main.findViewById(R.id.tv11).performClick();
		Intent guide = shadowOf(main).getNextStartedActivity();
		// The guide started from the menu carries flag true, which start shows leads to no new
		// MainActivity.
		assertTrue(guide.getBooleanExtra("flag", false));
		// from the menu, the guide returns instead of opening another MainActivity
		assertNull(start(guide));
	}

	@Test
	public void nightModeSetElsewhereDarkensTheMainWindowOnReturn() throws Exception {
		MainActivity main = start(new Intent(Intent.ACTION_MAIN));
		// Night mode is written straight to the preference. On pause and resume, MainActivity
		// reads it and paints the window background with bg_night.
		SharedPreferenceUtil.saveBoolean(main, "isNight", true);
		opened.get(0).pause().resume();
		assertEquals(main.getResources().getColor(R.color.bg_night),
				((ColorDrawable) main.getWindow().getDecorView().getBackground()).getColor());
	}

	/** A new process of the app, whose stored user is the given one. */
	private static void coldStart(String userId) {
		// Storing the user, clearing the static id and rerunning the application's onCreate make
		// the app restore its login from the preferences, as in a new process.
		SharedPreferenceUtil.saveString(FlyApplication.context, "userId", userId);
		FlyApplication.USER_ID = "-1";
		RuntimeEnvironment.getApplication().onCreate();
	}

	@Test
	public void theStartCreditsTheLoginTaskAndLogsOutAStoppedAccount() throws Exception {
		// User 1001 is credited for logging in. USER_BI and the stored score both become 130.
		coldStart("1001");
		start(new Intent(Intent.ACTION_MAIN));
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return "130".equals(FlyApplication.USER_BI);
			}
		});
		assertEquals("130", SharedPreferenceUtil.getString(FlyApplication.context, "score"));
		// The first MainActivity is closed and the list cleared before the second start.
		leave();
		opened.clear();

		// User 1003's account is stopped on the server. The start logs it out, setting both the
		// static and the stored id to -1, and shows the stopped-account toast.
		coldStart("1003");
		start(new Intent(Intent.ACTION_MAIN));
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return "-1".equals(FlyApplication.USER_ID);
			}
		});
		assertEquals("-1", SharedPreferenceUtil.getString(FlyApplication.context, "userId"));
		assertEquals("您的账号因被举报已被停用，请联系管理员", ShadowToast.getTextOfLatestToast());
	}
}
