/*
 * Tests the scratch card flow for user 1001 with 120 points. openList opens the card grid, waits
 * for today's remaining count and taps the first card. One test scratches that card through the
 * real touch path and checks the prize dialog, the points credited locally and on the server, and
 * the count dropping from 5 to 4. The other uses up the five daily draws directly through
 * RemoteImpl and checks that the grid then refuses with a dialog instead of starting a card.
 */
package com.pridenix.hljtv.activity.interactive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pridenix.hljtv.AppTestRunner;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.Ui;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.interactive.scrach.ScratchOffActivity;
import com.pridenix.hljtv.activity.interactive.scrach.ScratchSelectionActivity;
import com.pridenix.hljtv.service.imp.RemoteImpl;

/** The scratch card, five a day. */
@RunWith(AppTestRunner.class)
public class GameScratchTest {

	@Before
	public void setUp() throws Exception {
		GameUser.login("1001", "男");
		// Points start at 120, so a 20 point prize must leave exactly 140.
		FlyApplication.USER_BI = "120";
	}

	/** The card list with today's scratches left, and the intent a tap on the first card starts. */
	private ScratchSelectionActivity openList(final String left) throws Exception {
		// Returns the grid screen after tapping, so the caller reads the intent it started from
		// its shadow.
		final ScratchSelectionActivity list = Robolectric.buildActivity(ScratchSelectionActivity.class).setup().get();
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return left.equals(((TextView) list.findViewById(R.id.scratch_count)).getText().toString());
			}
		});
		GridView grid = (GridView) list.findViewById(R.id.scratch_off_gridView);
		// Lets the grid lay out its cells so getChildAt(0) is not null.
		GameUser.idleFor(100);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		return list;
	}

	@Test
	public void scratchingACardRevealsThePrizeAndCreditsThePoints() throws Exception {
		Intent card = shadowOf(openList("5")).getNextStartedActivity();
		assertEquals(ScratchOffActivity.class.getName(), card.getComponent().getClassName());

		// The card screen is built with the grid's own intent, so it receives whatever the grid
		// passed for this draw.
		final ScratchOffActivity scratch = Robolectric.buildActivity(ScratchOffActivity.class, card).setup().get();
		final TextView rubbler = (TextView) scratch.findViewById(R.id.rubbler);
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return rubbler.getText().length() > 0;
			}
		});
		// The prize text sits under the coating before any scratching; it is checked before the
		// scratch so a wrong draw fails early.
		assertEquals("恭喜您!\n获得20积分", rubbler.getText().toString());
		scratchAll(rubbler);
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return GameUser.dialogTexts().contains("获得20积分");
			}
		});
		assertEquals("140", FlyApplication.USER_BI);
		assertEquals("140", RemoteImpl.getInstance().getScore(null).getJifen());
		assertEquals("再  来  一  张", ((TextView) scratch.findViewById(R.id.tryAgain)).getText().toString());
		// One of the five daily scratches is used, so the grid must now show 4.
		openList("4");
	}

	/** A finger going row by row over the whole card. */
	private static void scratchAll(View v) {
		// All events share one timestamp; y runs from 1 in steps of 5, and x alternates between
		// the right and left edge by row. For example, h = 100 gives 20 moves at y = 1, 6, ...,
		// 96.
		long t = SystemClock.uptimeMillis();
		int w = v.getWidth(), h = v.getHeight();
		// A view not yet laid out would report zero size and no moves would be sent, so the test
		// stops here instead.
		assertTrue(w > 0 && h > 0);
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		for (int y = 1; y < h; y += 5) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, (y / 5) % 2 == 0 ? w - 1 : 1, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, h - 1, 0));
	}

	@Test
	public void afterFiveScratchesTheListOffersSharingInstead() throws Exception {
		// Each round draws a prize, gets its suiji value, then scratches with it; code 0 means
		// accepted.
		for (int i = 0; i < 5; i++) {
			String suiji = RemoteImpl.getInstance().getScratchPrize("1", "1").getSuiji();
			assertEquals("0", RemoteImpl.getInstance().getScratchOffItemList(suiji).getCode());
		}
		// A sixth draw returns code 5, the server's daily-limit answer.
		assertEquals("5", RemoteImpl.getInstance().getScratchPrize("1", "1").getCode());
		ScratchSelectionActivity list = openList("0");
		// No card screen starts; the grid only shows the limit dialog.
		assertEquals(null, shadowOf(list).getNextStartedActivity());
		assertTrue(GameUser.dialogTexts().contains("您今天已经刮过5次奖了"));
	}
}
