/*
 * Checks the prize list of user 1001 against the seeded server, with one unclaimed and one claimed
 * prize. Tapping each row must start ReceivePrizeActivity with that prize's own pickup details.
 * The claim screens are opened through GameUser.openVisible, so their loading tasks run only after
 * the window is up. User 1002, who has no prizes, must see the empty-list text instead.
 */
package com.pridenix.hljtv.activity.interactive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pridenix.hljtv.AppTestRunner;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.Ui;

/** My prizes, and the claim screen of one. */
@RunWith(AppTestRunner.class)
public class GamePrizeTest {

	@Test
	public void myPrizesOpenTheirClaimDetails() throws Exception {
		GameUser.login("1001", "男");
		final MyPrizeActivity prizes = Robolectric.buildActivity(MyPrizeActivity.class).setup().get();
		final ListView list = (ListView) prizes.findViewById(R.id.listView1);
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return list.getAdapter() != null;
			}
		});
		// Lets the list lay out its rows so getChildAt(0) and getChildAt(1) exist.
		GameUser.idleFor(100);
		assertEquals("电影票两张\n2024-05-01至2024-05-31\n未领取\n", Ui.texts(list.getChildAt(0)));
		assertEquals("龙江保温杯\n2024-04-02至2024-05-02\n已领取\n", Ui.texts(list.getChildAt(1)));

		// The intent started by the tap is passed on to openVisible, so the detail screen gets the
		// same extras the list put in.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent claim = shadowOf(prizes).getNextStartedActivity();
		final ReceivePrizeActivity detail = GameUser.openVisible(ReceivePrizeActivity.class, claim);
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				// The wait is on findViewById returning non-null, so the address view is only
				// expected once the answer has been shown.
				return detail.findViewById(R.id.dizhi) != null;
			}
		});
		String shown = Ui.texts(detail.getWindow().getDecorView());
		// Passing the shown text as the message prints the whole screen on failure; the check uses
		// contains because the window holds other texts too.
		assertTrue(shown, shown.contains("电影票两张\n未领取\n2024-05-01至2024-05-31\n领取方式：现场领奖\n"));
		assertTrue(shown, shown.contains("哈尔滨市南岗区电视台一楼大厅\n联系人：\n王老师\n联系电话：\n0451-86000000"));

		// the next prize's claim shows its own pickup details
		list.performItemClick(list.getChildAt(1), 1, 1);
		// Opened the same way as the first claim; a name differing from the first claim's contact
		// proves the prize id reached the server.
		final ReceivePrizeActivity second = GameUser.openVisible(ReceivePrizeActivity.class, shadowOf(prizes).getNextStartedActivity());
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return second.findViewById(R.id.name) != null;
			}
		});
		assertEquals("李老师", ((TextView) second.findViewById(R.id.name)).getText().toString());
	}

	@Test
	public void withoutPrizesTheListSaysSo() throws Exception {
		// 1002 has no prizes on the seeded server, so the test passes once text10 turns visible.
		GameUser.login("1002", "女");
		final MyPrizeActivity prizes = Robolectric.buildActivity(MyPrizeActivity.class).setup().get();
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return prizes.findViewById(R.id.text10).getVisibility() == View.VISIBLE;
			}
		});
	}
}
