/*
 * Checks PushActivity's message list and its paging against the server's push messages. Both tests
 * build the screen with an explicit intent and wait for the first page of 10 rows. The first
 * compares a row's text with its timestamp removed and taps rows to open an article or get a
 * toast. The second scrolls to the end and replays a pull-up through pullUp to load page 2, then
 * checks that a pull at the last page loads nothing.
 */
package com.pridenix.hljtv.activity.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.TestServer;
import com.pridenix.hljtv.Ui;
import com.pridenix.hljtv.activity.home.NewsDetailsActivity;
import com.pridenix.hljtv.widget.PullToRefreshView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pridenix.hljtv.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The push messages screen of the personal center. */
@RunWith(AppTestRunner.class)
public class PushActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.get();
	}

	/** A finger pulling the list up from its bottom. */
	private static void pullUp(PullToRefreshView pull) {
		// Every event shares the down time t; event times step by 50 ms.
		long t = SystemClock.uptimeMillis();
		int h = pull.getHeight();
		// Down 20 px above the bottom, a short 20 px move up, a long drag to y = 20, then the lift
		// at the same point.
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, h - 20, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, h - 40, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 20, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, 20, 0));
	}

	@Test
	public void listsMessagesAndOpensTheirArticles() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Started intents are read from the application's shadow rather than from the activity's.
		final PushActivity a = Robolectric.buildActivity(PushActivity.class, new Intent(app, PushActivity.class)).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.attention_listview);
		Ui.waitUntil(new Ui.Condition() {
			@Override
			public boolean holds() {
				return list.getAdapter().getCount() == 10;
			}
		});
		assertEquals("推送信息", ((TextView) a.findViewById(R.id.title_text)).getText().toString());
		assertEquals("哈尔滨之夏音乐会开幕\n第37届哈尔滨之夏音乐会今晚开幕，百场演出连演两月。\n",
				Ui.texts(list.getAdapter().getView(0, null, list)).replaceAll("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d\n", ""));

		list.performItemClick(null, 0, 0);
		Intent article = shadowOf(app).getNextStartedActivity();
		assertEquals(NewsDetailsActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("101", article.getStringExtra("objId"));
		// a message without an article
		list.performItemClick(null, 1, 1);
		assertEquals("暂无可跳转界面", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void pagingEndsAtTheLastPage() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		final PushActivity a = Robolectric.buildActivity(PushActivity.class, new Intent(app, PushActivity.class)).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.attention_listview);
		PullToRefreshView pull = (PullToRefreshView) a.findViewById(R.id.attention_pullview);
		Ui.waitUntil(new Ui.Condition() {
			@Override
			public boolean holds() {
				return list.getAdapter().getCount() == 10;
			}
		});
		// Selecting the last row and idling the main looper lets the list settle at its end before
		// the gesture.
		list.setSelection(9);
		shadowOf(Looper.getMainLooper()).idle();
		pullUp(pull);
		// the footer shows while the next page loads
		assertTrue(pull.getScrollY() > 0);
		Ui.waitUntil(new Ui.Condition() {
			@Override
			public boolean holds() {
				// 12 rows are the 10 of page 1 plus 2 from page 2.
				return list.getAdapter().getCount() == 12;
			}
		});
		assertEquals(2, a.page);
		// the second page was the last: pulling up again loads nothing
		list.setSelection(11);
		shadowOf(Looper.getMainLooper()).idle();
		pullUp(pull);
		// At the last page the same gesture leaves scrollY at 0: no footer is shown.
		assertEquals(0, pull.getScrollY());
		shadowOf(Looper.getMainLooper()).idle();
		// Idling lets any pending work run; the count stays at 12.
		assertEquals(12, list.getAdapter().getCount());
	}
}
