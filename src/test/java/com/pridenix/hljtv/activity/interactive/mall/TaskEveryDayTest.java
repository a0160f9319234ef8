/*
 * Checks the daily reward screen: each test resets the server, logs a user in, and marks one task
 * done directly through RemoteImpl.completeTask before opening EveryDayActivity. The row helper
 * flattens a laid-out row's texts, and tap presses a row's state button and returns the toast it
 * produced. Claims are checked against the server's points and, in the first test, against
 * FlyApplication.USER_BI.
 */
package com.pridenix.hljtv.activity.interactive.mall;

import static org.junit.Assert.assertEquals;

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
import com.pridenix.hljtv.service.imp.RemoteImpl;

/** The daily rewards; a reward is claimed after its task, once a day. */
@RunWith(AppTestRunner.class)
public class TaskEveryDayTest {

	private static EveryDayActivity open() throws Exception {
		final EveryDayActivity a = Robolectric.buildActivity(EveryDayActivity.class).setup().get();
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				// Waits for four laid-out children, because row and tap index laid-out children
				// and not adapter views.
				return ((ListView) a.findViewById(R.id.lv_everyday_task)).getChildCount() == 4;
			}
		});
		return a;
	}

	private static String row(EveryDayActivity a, int i) {
		return Ui.texts(((ListView) a.findViewById(R.id.lv_everyday_task)).getChildAt(i));
	}

	private static String tap(EveryDayActivity a, int i) throws Exception {
		// Clears older toasts and then waits for a new one, since the answer to a claim comes back
		// only after a server round-trip.
		ShadowToast.reset();
		((ListView) a.findViewById(R.id.lv_everyday_task)).getChildAt(i).findViewById(R.id.tv_task_state).performClick();
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void claimsTheRewardOfTheLoginDoneToday() throws Exception {
		TaskUser.fresh("1001", "120");
		// Completing task "13" makes row 3 (每日登录) claimable while row 0 stays 未完成, as the
		// assertions below show.
		RemoteImpl.getInstance().completeTask("13", "1");
		EveryDayActivity a = open();
		assertEquals("参与投票\n5积分\n未完成\n", row(a, 0));
		assertEquals("每日登录\n10积分\n领取\n", row(a, 3));

		// After the claim the row turns to 已完成 and a dialog confirms it; the new total of 140 is
		// read both from the server and from USER_BI.
		assertEquals("领取成功", tap(a, 3));
		assertEquals("每日登录\n10积分\n已完成\n", row(a, 3));
		assertEquals("积分领取成功!", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
		assertEquals("140", TaskUser.points("1001"));
		assertEquals("140", FlyApplication.USER_BI);
	}

	@Test
	public void aRewardWaitsForItsTask_andIsClaimedOnceADay() throws Exception {
		TaskUser.fresh("1002", "35");
		// Only task "11" is done, so row 2 can be claimed and row 0 cannot.
		RemoteImpl.getInstance().completeTask("11", "1");
		EveryDayActivity a = open();
		assertEquals("请先完成任务再来哦~", tap(a, 0));
		assertEquals("领取成功", tap(a, 2));
		// A second claim on the same row, on the same day, is refused with its own toast.
		assertEquals("已经完成过了,明天再来吧~", tap(a, 2));

		// opened again, the screen shows what the server kept
		a = open();
		assertEquals("发表评论\n5积分\n已完成\n每日登录\n10积分\n未完成\n", row(a, 2) + row(a, 3));
		// Only the single claim was credited on the server: 35 became 45.
		assertEquals("45", TaskUser.points("1002"));
	}
}
