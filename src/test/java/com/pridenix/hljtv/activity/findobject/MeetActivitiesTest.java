/*
 * Uses the MeetTestBase helpers to open the meeting home, follow its first activity into the
 * details screen and sign up there after the confirm question. The details screen's result is fed
 * back to the home to mark the row, and a freshly opened home then shows that the server kept the
 * sign-up.
 */
package com.pridenix.hljtv.activity.findobject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.pridenix.hljtv.AppTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The meeting home lists the activities; one opens, and signing up after the question marks it. */
@RunWith(AppTestRunner.class)
public class MeetActivitiesTest extends MeetTestBase {

	@Test
	public void signUpForAnActivityFromTheHome() throws Exception {
		final MeetHomePageActivity home = open(MeetHomePageActivity.class, new Intent());
		final ListView list = (ListView) home.findViewById(R.id.lv_active);
		waitRows(list, 10);
		assertTrue(row(list, 0).contains("冰城相约 · 太阳岛露营交友\n周末一起露营看星星"));
		// Row 0 is activity 1, and it starts without the signed-up mark.
		assertFalse(row(list, 0).contains("已报名"));

		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent intent = started(home, MeetDetailsActivity.class);
		assertEquals("1", intent.getStringExtra("activeId"));
		final MeetDetailsActivity details = open(MeetDetailsActivity.class, intent);
		final TextView number = (TextView) details.findViewById(R.id.tv_apply_num);
		final TextView apply = (TextView) details.findViewById(R.id.tv_apply);
		Ui.waitUntil(new Ui.Condition() {
			@Override
			public boolean holds() {
				// The count stays empty until the details load, so any text at all means they have
				// arrived.
				return number.getText().length() > 0;
			}
		});
		assertEquals("4", number.getText().toString());
		assertEquals("我要报名", apply.getText().toString());

		apply.performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定要报名吗?", shadowOf(ask).getMessage().toString());
		// Confirming signs the user up: the count goes from 4 to 5, and the button reads signed up
		// and is disabled, so it cannot be pressed again.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Ui.waitUntil(new Ui.Condition() {
			@Override
			public boolean holds() {
				return "已报名".equals(apply.getText().toString());
			}
		});
		assertEquals("报名成功!", ShadowToast.getTextOfLatestToast());
		assertEquals("5", number.getText().toString());
		assertFalse(apply.isEnabled());

		// the home marks the row with what the details screen hands back
		assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
		// The reply reaches the home as the result for the intent it started to open the details
		// screen.
		shadowOf(home).receiveResult(intent, Activity.RESULT_OK, shadowOf(details).getResultIntent());
		assertTrue(row(list, 0).contains("已报名"));
		// the server keeps the sign-up
		MeetHomePageActivity again = open(MeetHomePageActivity.class, new Intent());
		ListView list2 = (ListView) again.findViewById(R.id.lv_active);
		waitRows(list2, 10);
		assertTrue(row(list2, 0).contains("已报名"));
	}
}
