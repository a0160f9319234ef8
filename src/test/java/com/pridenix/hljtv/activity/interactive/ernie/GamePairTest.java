/*
 * Tests the pairing screen against the seeded server. User 1001 waits for the countdown to end,
 * shakes, and must see the partner's card, then two entries in the history drawer. User 1002 has
 * no stored sex, so the screen must first ask for one; checking a radio button saves it in
 * preferences and on the server, and an empty history gives a toast rather than rows.
 */
package com.pridenix.hljtv.activity.interactive.ernie;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SlidingDrawer;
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
import com.pridenix.hljtv.activity.interactive.GameUser;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.SharedPreferenceUtil;

/** Shake to pair with someone of the other sex, and the history of pairs. */
@RunWith(AppTestRunner.class)
public class GamePairTest {
	private PairActivity pair;

	/**
	 * Reads a TextView of the current pair screen as a plain string.
	 */
	private String text(int id) {
		return ((TextView) pair.findViewById(id)).getText().toString();
	}

	@Test
	public void aShakeAfterTheCountdownShowsThePartner_andTheHistoryListsThePairs() throws Exception {
		GameUser.login("1001", "男");
		pair = Robolectric.buildActivity(PairActivity.class).setup().get();
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return pair.findViewById(R.id.iv1).getVisibility() == View.VISIBLE;
			}
		});
		// The shake is sent only after iv1 shows, which the test takes as the end of the
		// countdown.
		GameUser.shake(20);
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				// rl_id4 turns visible once the partner's card is filled in.
				return pair.findViewById(R.id.rl_id4).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("龙江小记者", text(R.id.tv));
		assertEquals("冰城雪花", text(R.id.tv3));
		assertEquals("1995-12-20", text(R.id.tv4));

		((SlidingDrawer) pair.findViewById(R.id.slidingdrawer)).open();
		final ListView history = (ListView) pair.findViewById(R.id.lv_id);
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return history.getAdapter().getCount() == 2;
			}
		});
		// Lets the history list lay out both rows before getChildAt.
		GameUser.idleFor(100);
		assertEquals("冰城雪花", ((TextView) history.getChildAt(0).findViewById(R.id.tv3)).getText().toString());
		assertEquals("江畔垂钓", ((TextView) history.getChildAt(1).findViewById(R.id.tv3)).getText().toString());
	}

	@Test
	public void withoutASexTheUserChoosesOne_andAnEmptyHistorySaysSo() throws Exception {
		// An empty sex makes the screen open an AlertDialog to choose one.
		GameUser.login("1002", "");
		pair = Robolectric.buildActivity(PairActivity.class).setup().get();
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return ShadowDialog.getLatestDialog() instanceof AlertDialog;
			}
		});
		((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.radio0)).setChecked(true);
		// Checking radio0 alone saves the choice, with no confirm click, and the success toast
		// follows.
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return "修改成功!".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals("男", SharedPreferenceUtil.getString(FlyApplication.context, "sex"));
		// The server stores the choice as 1, while preferences keep the displayed value.
		assertEquals("1", RemoteImpl.getInstance().getPairingUserInfo("1002").getSysUsers().get(0).getSex());

		((SlidingDrawer) pair.findViewById(R.id.slidingdrawer)).open();
		// With no history for 1002, opening the drawer shows a toast instead of rows.
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return "暂无历史记录~".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}
}
