/*
 * Hosts InteractionFragment, the game hall, in a bare FragmentActivity and checks it against the
 * test server. Covered are the marquee notice, the points it loads into FlyApplication.USER_BI and
 * preferences, and the activity each tile starts. Also covered are the login gate on tiles and
 * inside the shake hub, and that a tap followed at once by removing the fragment starts nothing.
 * Tiles are tapped with raw touch events and the clock is then advanced, because the launch
 * happens after a delay rather than during the touch.
 */
package com.pridenix.hljtv.activity.interactive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pridenix.hljtv.AppTestRunner;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.Ui;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.bet.BetActivity;
import com.pridenix.hljtv.activity.interactive.ernie.ShakeChangeActivity;
import com.pridenix.hljtv.activity.interactive.scrach.ScratchSelectionActivity;
import com.pridenix.hljtv.activity.vip.LoginActivity;
import com.pridenix.hljtv.util.SharedPreferenceUtil;

/** The game hall (tab T3) shows the notice and keeps my points; its tiles open the games. */
@RunWith(AppTestRunner.class)
public class GameHallTest {
	private FragmentActivity host;
	private InteractionFragment hall;

	@Before
	public void setUp() throws Exception {
		GameUser.login("1001", "男");
		// Resetting the points to 0 means the first test's wait can pass only once the fragment
		// has loaded 120 from the server.
		FlyApplication.USER_BI = "0";
		host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		hall = new InteractionFragment();
		// executePendingTransactions runs the add right away, so hall.getView() is not null when
		// the tests look up tiles.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, hall).commit();
		host.getSupportFragmentManager().executePendingTransactions();
	}

	/**
	 * Sends a down and an up 50 ms apart that move only a couple of pixels, which counts as a tap,
	 * and does not advance the clock, so any delayed launch stays pending.
	 */
	private void press(int id) {
		View tile = hall.getView().findViewById(id);
		long t = SystemClock.uptimeMillis();
		tile.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		tile.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 12, 11, 0));
	}

	private void tap(int id) {
		press(id);
		// Advancing the looper clock by 1000 ms lets the delayed launch run before the test reads
		// the next started activity.
		GameUser.idleFor(1000);
	}

	@Test
	public void showsTheNoticeAndStoresMyPoints() throws Exception {
		final TextView marquee = (TextView) hall.getView().findViewById(R.id.tv);
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return marquee.getText().length() > 0 && "120".equals(FlyApplication.USER_BI);
			}
		});
		assertEquals("游戏大厅：刮刮卡每天5次，幸运转盘每天3次，摇一摇赢积分，快来参加！", marquee.getText().toString());
		assertEquals("120", SharedPreferenceUtil.getString(host, "score"));

		tap(R.id.green);
		assertEquals(ScratchSelectionActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void gamesThatNeedLoginOpenTheLoginScreenFirst() throws Exception {
		// A USER_ID of -1 makes the app treat the user as logged out; the blue tile then goes to
		// login, while the red tile still opens the shake hub.
		FlyApplication.USER_ID = "-1";
		tap(R.id.blue);
		assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		tap(R.id.red);
		assertEquals(ShakeChangeActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

		// the shake hub asks for login on each of its games
		ShakeChangeActivity hub = Robolectric.buildActivity(ShakeChangeActivity.class).setup().get();
		hub.findViewById(R.id.rl_id2).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		// Logging back in lets rl_id go straight to BetActivity, while rl_id2 asked for login
		// above.
		FlyApplication.USER_ID = "1001";
		hub.findViewById(R.id.rl_id).performClick();
		assertEquals(BetActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void leavingTheHallRightAfterATapOpensNothing() throws Exception {
		// The tap's delayed launch is still pending when the fragment is removed; a null next
		// activity after 1000 ms shows the launch is dropped once the fragment has left its host.
		press(R.id.green);
		host.getSupportFragmentManager().beginTransaction().remove(hall).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		GameUser.idleFor(1000);
		assertNull(shadowOf(host).getNextStartedActivity());
	}
}
