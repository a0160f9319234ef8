/*
 * Drives the footprint list screen against the test server, with user 1001 logged in and a stored
 * score of 120. It waits for three rows and checks the header score and the row texts. It then
 * swipes the second row to delete it and clears the rest through the title button and its confirm
 * dialog. Each change is checked twice, in the adapter count and in the server's list read back
 * through RemoteImpl, so a delete that only edits the local list fails. A last tap on tv1 must
 * start PersonDataActivity.
 */
package com.pridenix.hljtv.activity.interactive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pridenix.hljtv.AppTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.Ui;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.vip.PersonDataActivity;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.SharedPreferenceUtil;

/** My footprints in the games; a swipe deletes one, the title button clears them all. */
@RunWith(AppTestRunner.class)
public class GameFootprintTest {

	/**
	 * Polls until the newest toast has exactly this text; calling equals on the expected string
	 * keeps the check false rather than failing while no toast exists yet.
	 */
	private static void waitForToast(final String text) throws Exception {
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void deleteOneThenClearAll() throws Exception {
		GameUser.login("1001", "男");
		SharedPreferenceUtil.saveString(FlyApplication.context, "score", "120");
		final FootprintActivity footprints = Robolectric.buildActivity(FootprintActivity.class).setup().get();
		final ListView list = (ListView) footprints.findViewById(R.id.listview);
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return list.getAdapter().getCount() == 3;
			}
		});
		// Running the looper lets the list lay out its rows, so getChildAt returns views instead
		// of null.
		GameUser.idleFor(100);
		assertEquals("120", ((TextView) footprints.findViewById(R.id.tv4)).getText().toString());
		// Only the first row carries the swipe hint, and it is cut out so the check compares just
		// the date header and the entry.
		assertEquals("2024-05-01\n邀请好友注册\n09:30\n分享\n", Ui.texts(list.getChildAt(0)).replace("左滑一条足迹可以删除\n", ""));
		assertEquals("幸运转盘：10积分\n10:00\n分享\n", Ui.texts(list.getChildAt(1)));

		View row = list.getChildAt(1);
		long t = SystemClock.uptimeMillis();
		// Down at x 200 and up at x 100 with y moving 2 pixels reads as a leftward swipe; that
		// swipe shows the row's tv5 delete button.
		row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 20, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 22, 0));
		row.findViewById(R.id.tv5).performClick();
		waitForToast("删除成功");
		assertEquals(2, list.getAdapter().getCount());
		// Reading page 0 with size 10 from the server proves the delete reached it: three entries
		// became two.
		assertEquals(2, RemoteImpl.getInstance().getFootPrintListVo(0, 10).getList().size());

		footprints.findViewById(R.id.title_but_right).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_small_btn_confirm).performClick();
		waitForToast("清空成功");
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, RemoteImpl.getInstance().getFootPrintListVo(0, 10).getList().size());

		footprints.findViewById(R.id.tv1).performClick();
		assertEquals(PersonDataActivity.class.getName(), shadowOf(footprints).getNextStartedActivity().getComponent().getClassName());
	}
}
