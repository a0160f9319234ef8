/*
 * Exercises SlidingMenu through a minimal BaseSlidingFragmentActivity subclass set up with mode 0,
 * behind offset 80 and touch mode 1. The subclass counts every onOpen callback. The test opens and
 * closes the menu the ways the app's screens do: showMenu, setCurrentItem on the above view,
 * toggle, and synthetic drags under touch modes 2 and 1. The running open count checks that each
 * real opening fires the listener exactly once.
 */
package com.pridenix.hljtv.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pridenix.hljtv.AppTestRunner;

/** The left menu opened, closed and dragged the way MainActivity, BaseFragment and the tab pages ask. */
@RunWith(AppTestRunner.class)
public class SlidingMenuTest {

	/**
	 * Both the content and the behind view are empty FrameLayouts, so only the menu's own
	 * behaviour is tested.
	 */
	public static class MenuActivity extends BaseSlidingFragmentActivity {
		/**
		 * Raised by each onOpen callback and compared after every step that should open the menu.
		 */
		int opened;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(new FrameLayout(this));
			setBehindContentView(new FrameLayout(this));
			SlidingMenu menu = getSlidingMenu();
			menu.setMode(0);
			menu.setBehindOffset(80);
			menu.setTouchModeAbove(1);
			menu.setOnOpenListener(new SlidingMenu.OnOpenListener() {
				@Override
				public void onOpen() {
					opened++;
				}
			});
		}
	}

	private void dragRight(SlidingMenu menu) {
		long t = SystemClock.uptimeMillis();
		float y = menu.getHeight() / 2;
		// One gesture at mid-height: down at x 10, moves to 80 and then 260, and up at 260, spread
		// over 300 ms.
		menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 80, y, 0));
		menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 260, y, 0));
		menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 260, y, 0));
	}

	@Test
	public void menuOpensClosesAndTogglesAsTheScreensAsk() {
		MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
		// Idling lets layout run, so the menu has the height that dragRight uses.
		shadowOf(Looper.getMainLooper()).idle();
		SlidingMenu menu = activity.getSlidingMenu();
		assertFalse(menu.isMenuShowing());

		// BaseFragment's title button
		menu.showMenu();
		assertTrue(menu.isMenuShowing());
		assertEquals(1, activity.opened);
		// MainActivity after a fragment switch
		menu.getmViewAbove().setCurrentItem(1);
		assertFalse(menu.isMenuShowing());
		// the menu key
		activity.toggle();
		assertTrue(menu.isMenuShowing());
		activity.toggle();
		assertFalse(menu.isMenuShowing());
		// The toggle that opened the menu counts as the second opening. The toggle that closed it
		// adds nothing.
		assertEquals(2, activity.opened);

		// other tab pages set touch mode 2: dragging opens nothing
		menu.setTouchModeAbove(2);
		dragRight(menu);
		// In touch mode 2 the same drag leaves the menu closed and the count unchanged.
		assertFalse(menu.isMenuShowing());
		// the first page sets touch mode 1: a drag anywhere opens the menu
		menu.setTouchModeAbove(1);
		dragRight(menu);
		assertTrue(menu.isMenuShowing());
		// In touch mode 1 the drag opens the menu, which is the third opening.
		assertEquals(3, activity.opened);
	}
}
