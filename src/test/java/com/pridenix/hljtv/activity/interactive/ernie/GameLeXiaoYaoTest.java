/*
 * Drives the shake lottery screen for user 1001 with 120 points on the seeded server. Each shake
 * is one accelerometer event sent through GameUser. The test waits until the dialog shows the
 * expected text and closes it, so the next wait cannot match the old dialog. Four shakes must give
 * 30 points, then a prize whose claim screen carries its id, then a miss, then the used-up
 * message.
 */
package com.pridenix.hljtv.activity.interactive.ernie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pridenix.hljtv.AppTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.Ui;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.interactive.GameUser;
import com.pridenix.hljtv.activity.interactive.ReceivePrizeActivity;
import com.pridenix.hljtv.service.imp.RemoteImpl;

/** The LeXiaoYao shake lottery: points or a prize to claim, three draws a day. */
@RunWith(AppTestRunner.class)
public class GameLeXiaoYaoTest {
	private LeXiaoYaoActivity lottery;

	/**
	 * Sends one jolt of 20 along x and waits for a showing dialog with this text; dialogTexts
	 * gives an empty string once the last dialog is closed.
	 */
	private void shakeFor(final String text) throws Exception {
		GameUser.shake(20);
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return GameUser.dialogTexts().contains(text);
			}
		});
	}

	@Test
	public void shakesDrawPointsThenAPrizeThenNothing_untilTheDaysDrawsAreUsed() throws Exception {
		GameUser.login("1001", "男");
		FlyApplication.USER_BI = "120";
		lottery = Robolectric.buildActivity(LeXiaoYaoActivity.class).setup().get();
		final ListView intro = (ListView) lottery.findViewById(R.id.listView1);
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				// A shake sent before the activity registers as a sensor listener would be lost,
				// so the test waits for that and for the three intro rows.
				return intro.getAdapter().getCount() == 3 && GameUser.sensors().hasListener(lottery);
			}
		});

		shakeFor("恭喜您!");
		assertTrue(GameUser.dialogTexts().contains("30"));
		assertTrue(GameUser.dialogTexts().contains("下一轮摇奖：每天20:00"));
		// 120 plus the 30 point prize gives 150, both in memory and on the server.
		assertEquals("150", FlyApplication.USER_BI);
		assertEquals("150", RemoteImpl.getInstance().getScore(null).getJifen());
		// Closing the dialog makes dialogTexts empty again, so the next wait sees only the new
		// result.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_small_btn_confirm).performClick();

		shakeFor("恭喜您获得龙江保温杯");
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_small_btn_confirm).performClick();
		Intent claim = shadowOf(lottery).getNextStartedActivity();
		assertEquals(ReceivePrizeActivity.class.getName(), claim.getComponent().getClassName());
		// The claim intent carries prize_id; looking it up on the server proves it names this
		// prize and not another.
		assertEquals("龙江保温杯", RemoteImpl.getInstance().getNoPrizeXq("1", claim.getStringExtra("prize_id")).getName());

		shakeFor("很遗憾，这次没有摇中");
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_small_btn_confirm).performClick();
		// The fourth shake falls past the three daily draws.
		shakeFor("今天的摇奖次数已用完，明天再来");
	}
}
