/*
 * Opens my own profile, goes to the base-data editor, picks a new education level on a wheel
 * dialog and saves it. Robolectric does not deliver activity results by itself, so the editor's
 * result code and intent are handed back to the profile screen with receiveResult before its text
 * is checked. A freshly opened profile screen then confirms that the server kept the value.
 */
package com.pridenix.hljtv.activity.findobject;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.Ui;
import com.pridenix.hljtv.widget.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.pridenix.hljtv.AppTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** My profile (from the personal center) opens the editor of my base data; a wheel choice is saved and shows again. */
@RunWith(AppTestRunner.class)
public class MeetProfileTest extends MeetTestBase {

	/**
	 * Returns the profile screen only once its personInfo field is set, which marks the load as
	 * done. MeetRulesTest uses it as well.
	 */
	static MeetMyselfInfoActivity openMine() throws Exception {
		final MeetMyselfInfoActivity mine = open(MeetMyselfInfoActivity.class, new Intent());
		Ui.waitUntil(new Ui.Condition() {
			@Override
			public boolean holds() {
				return mine.personInfo != null;
			}
		});
		return mine;
	}

	/**
	 * Reads the text of the view with this id. It throws ClassCastException if that view is not a
	 * TextView.
	 */
	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void editMyBaseDataWithAWheel() throws Exception {
		final MeetMyselfInfoActivity mine = openMine();
		assertEquals("龙江小记者", text(mine, R.id.title_text));
		assertEquals("哈尔滨工业大学", text(mine, R.id.tv_blind_school));
		assertEquals("本科", text(mine, R.id.tv_blind_educational));

		mine.findViewById(R.id.tv_edit_base).performClick();
		Intent edit = started(mine, ModifyBaseActivity.class);
		final ModifyBaseActivity base = open(ModifyBaseActivity.class, edit);
		// The editor starts from the same education value the profile showed.
		assertEquals("本科", text(base, R.id.tv_blind_educational));
		base.findViewById(R.id.rl_educational).performClick();
		Dialog wheel = ShadowDialog.getLatestDialog();
		WheelView w = (WheelView) wheel.findViewById(R.id.wheel);
		// Wheel index 4 is the current value. Moving to index 5 selects the next level, which the
		// set button then writes to the field as 硕士.
		assertEquals(4, w.getCurrentItem());
		w.setCurrentItem(5);
		wheel.findViewById(R.id.tv_set).performClick();
		assertEquals("硕士", text(base, R.id.tv_blind_educational));

		base.findViewById(R.id.title_but_right).performClick();
		Ui.waitUntil(new Ui.Condition() {
			@Override
			public boolean holds() {
				return base.isFinishing();
			}
		});
		// The result is passed back with the same intent the profile started, so the profile
		// receives it as the answer to its own request.
		shadowOf(mine).receiveResult(edit, shadowOf(base).getResultCode(), shadowOf(base).getResultIntent());
		Ui.waitUntil(new Ui.Condition() {
			@Override
			public boolean holds() {
				return "硕士".equals(text(mine, R.id.tv_blind_educational));
			}
		});
		// the server keeps it: a new screen reads it back
		assertEquals("硕士", text(openMine(), R.id.tv_blind_educational));
	}
}
