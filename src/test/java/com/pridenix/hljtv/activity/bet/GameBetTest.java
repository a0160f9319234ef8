/*
 * Tests BetActivity, the dice cup, for users set up through GameUser.login. openAndStake opens the
 * screen and waits until the user's points are shown and the stake dialog is up. It then raises
 * the stake from its starting 10 and confirms. One test shakes and checks that the win or loss in
 * the result dialog matches the points on screen and on the server. The other stakes more than the
 * user has and expects the too-few-points dialog, which closes the game.
 */
package com.pridenix.hljtv.activity.bet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pridenix.hljtv.AppTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.Ui;
import com.pridenix.hljtv.activity.interactive.GameUser;
import com.pridenix.hljtv.service.imp.RemoteImpl;

/** Betting points on the dice cup against the house. */
@RunWith(AppTestRunner.class)
public class GameBetTest {
	private BetActivity bet;

	/** Opens the dice cup as user, waits for the points and the stake dialog, and raises the stake from 10. */
	private Dialog openAndStake(String user, final String points, int raises) throws Exception {
		GameUser.login(user, "男");
		bet = Robolectric.buildActivity(BetActivity.class).setup().get();
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				// Waiting for both the points and a MyDialogBet ensures the raises act on the
				// stake dialog and not on an earlier one.
				return points.equals(((TextView) bet.findViewById(R.id.tv_second_num)).getText().toString())
						&& ShadowDialog.getLatestDialog() instanceof MyDialogBet;
			}
		});
		Dialog stake = ShadowDialog.getLatestDialog();
		// Each raise adds 10: three raises from 10 give the 40 checked in the second test.
		for (int i = 0; i < raises; i++) {
			stake.findViewById(R.id.bet_add).performClick();
		}
		stake.findViewById(R.id.btn_ensure).performClick();
		return stake;
	}

	@Test
	public void aShakeSettlesTheStakeOnScreenAndOnTheServer() throws Exception {
		// User 1001 starts with 120 points and stakes 20 after one raise.
		openAndStake("1001", "120", 1);
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				// The opponent's name marks that the game is ready for a shake.
				return "龙江擂主".equals(((TextView) bet.findViewById(R.id.tv_name1)).getText().toString());
			}
		});
		GameUser.shake(20);
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				// The result comes some time after the shake. Each poll advances fake time until a
				// dialog addressed to the user appears.
				GameUser.idleFor(200);
				return GameUser.dialogTexts().contains("您");
			}
		});
		String mine = ((TextView) bet.findViewById(R.id.tv_second_num)).getText().toString();
		// A win adds the stake, 120 + 20 = 140, and a loss takes it away, 120 - 20 = 100. The
		// server score must match what the screen shows.
		assertEquals(GameUser.dialogTexts().contains("恭喜，您赢了") ? "140" : "100", mine);
		assertEquals(mine, RemoteImpl.getInstance().getScore(null).getJifen());
	}

	@Test
	public void aStakeAboveMyPointsGetsTheGoldLessDialog() throws Exception {
		// User 1002 has 35 points, and three raises make the stake 40, more than that.
		Dialog stake = openAndStake("1002", "35", 3);
		assertEquals("40", ((TextView) stake.findViewById(R.id.bet_num)).getText().toString());
		assertTrue(GameUser.dialogTexts().contains("您的积分不足"));
		ShadowDialog.getLatestDialog().findViewById(R.id.bet_less_ok).performClick();
		// Confirming the dialog leaves the game, and the server still holds 35 points.
		assertTrue(bet.isFinishing());
		assertEquals("35", RemoteImpl.getInstance().getScore(null).getJifen());
	}
}
