/*
 * Drives the clue hall fragment inside a bare FragmentActivity under Robolectric and checks where
 * its tiles lead. The test first waits until the marquee notice shows its expected opening text.
 * It then taps the tiles and reads each started intent from the activity's shadow. The static
 * FlyApplication.USER_ID is changed between taps, so the same apply tile is checked both logged in
 * and logged out.
 */
package com.pridenix.hljtv.information.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pridenix.hljtv.AppTestRunner;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.TestServer;
import com.pridenix.hljtv.Ui;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.PublishedCluesActivity;
import com.pridenix.hljtv.activity.clueshall.CluesHallActivity;
import com.pridenix.hljtv.activity.vip.LoginActivity;
import com.pridenix.hljtv.widget.MarqueeTextTwo;

/** The interaction hall, its notice and its tiles. */
@RunWith(AppTestRunner.class)
public class ClueInteractionHallTest {

	/**
	 * Obtains the shared TestServer once before any test runs; the returned object is dropped, so
	 * the call is made only for its side effect.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.get();
	}

	/**
	 * A down and an up 50 ms apart that move only two pixels count as a click, not a drag, on any
	 * standard view. Idling the paused main looper for 900 ms then runs the click and any delayed
	 * work it posts before the caller asserts.
	 */
	private static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 12, 12, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
	}

	@Test
	public void hallShowsTheNoticeAndItsTilesOpenTheirScreens() throws Exception {
		// "1001" is used throughout these tests as a logged-in user, and "-1" as logged out.
		FlyApplication.USER_ID = "1001";
		final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		CluesHallFragment hall = new CluesHallFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, hall).commit();
		// Runs the commit at once, so hall.getView() is non-null on the next line instead of after
		// a later looper pass.
		host.getSupportFragmentManager().executePendingTransactions();
		final MarqueeTextTwo notice = (MarqueeTextTwo) hall.getView().findViewById(R.id.tv);
		// Polls until the notice text arrives; checking the view before that would see an empty
		// marquee.
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return notice.getText().toString().startsWith("欢迎来到互动大厅");
			}
		});
		tap(hall.getView().findViewById(R.id.clues_hall));
		// getNextStartedActivity removes the intent it returns, so each assertion sees only the
		// screen opened by the tap just before it.
		assertEquals(CluesHallActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		tap(hall.getView().findViewById(R.id.apply));
		assertEquals(PublishedCluesActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		// vote and apply ask for a login first
		FlyApplication.USER_ID = "-1";
		// Same tile as the first apply tap; only the user id differs, so the changed target comes
		// from the login check.
		tap(hall.getView().findViewById(R.id.apply));
		assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}
}
