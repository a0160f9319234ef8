/*
 * Drives PullToRefreshView with made-up touch streams on a Robolectric activity and counts how
 * often each listener fires. Because the view is built in code rather than inflated, setUp adds
 * the ListView and calls onFinishInflate itself. It then idles the main looper so that layout
 * gives the view a height, which the drag distances are computed from.
 */
package com.pridenix.hljtv.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pridenix.hljtv.AppTestRunner;

/** Pulling the list down asks for a refresh, pulling it up for the next page, as the list screens use it. */
@RunWith(AppTestRunner.class)
public class PullToRefreshViewTest {
	private PullToRefreshView pull;
	private int headerCalls;
	private int footerCalls;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		pull = new PullToRefreshView(activity, null);
		ListView list = new ListView(activity);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
		pull.addView(list);
		pull.onFinishInflate();
		activity.setContentView(pull);
		// Without this idle, layout does not run and getHeight stays 0, which would break the drag
		// targets.
		shadowOf(Looper.getMainLooper()).idle();
		pull.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				headerCalls++;
			}
		});
		pull.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				footerCalls++;
			}
		});
	}

	/** A finger moving from y0 through y1 to y2 and lifting. */
	private void drag(float y0, float y1, float y2) {
		// All events share the down time t and are spaced 50 ms apart at a fixed x of 50, so only
		// y changes.
		long t = SystemClock.uptimeMillis();
		float[] ys = { y0, y1, y2 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE };
		for (int i = 0; i < 3; i++) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 50, ys[i], 0));
		}
		// The release comes after both moves, at y2, and is where the view decides whether a
		// refresh happens.
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, y2, 0));
	}

	@Test
	public void pullPastTheHeaderRefreshesAndPullUpLoadsMore() {
		// Example: with h = 800, the long pull below goes from 20 to 780, which is 760 px, against
		// 40 px for the short one.
		int h = pull.getHeight();
		// a short pull stays below the threshold
		drag(20, 40, 60);
		assertEquals(0, headerCalls);
		drag(20, 40, h - 20);
		assertEquals(1, headerCalls);
		assertEquals(0, footerCalls);
		// The refresh is ended before the next drag, as the list screens do once loading finishes.
		pull.onHeaderRefreshComplete();

		// This is the same distance in the opposite direction, so it is the footer that should
		// fire.
		drag(h - 20, h - 40, 20);
		assertEquals(1, footerCalls);
		pull.onFooterRefreshComplete();

		// on the last page pulling up loads nothing
		pull.setEnablePullLoadMoreDataStatus("false");
		drag(h - 20, h - 40, 20);
		// Both counts stay where they were: the disabled pull-up fires nothing and does not reach
		// the header either.
		assertEquals(1, footerCalls);
		assertEquals(1, headerCalls);
	}
}
