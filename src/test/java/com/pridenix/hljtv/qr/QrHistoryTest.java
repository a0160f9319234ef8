/*
 * Tests HistoryCodeActivity, which builds its list from the JSON string stored under the
 * historyListStr preference, with no server involved. One test opens the screen with nothing
 * stored. The other stores two scans, one dated today, then checks the row labels, which scan a
 * row click opens in QrStrResultActivity, and that only the confirmation dialog's clearing button
 * empties both the list and the preference.
 */
package com.pridenix.hljtv.qr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.Ui;
import com.pridenix.hljtv.activity.interactive.MyPublicDialog;
import com.pridenix.hljtv.util.SharedPreferenceUtil;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pridenix.hljtv.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The scan history (kept on the phone) lists the scans, opens one and is cleared after asking. */
@RunWith(AppTestRunner.class)
public class QrHistoryTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Builds a new screen each call, so it reads whatever historyListStr holds at that moment.
	 * Store the history before calling it.
	 */
	private HistoryCodeActivity open() {
		return Robolectric.buildActivity(HistoryCodeActivity.class, new Intent(app, HistoryCodeActivity.class)).setup().get();
	}

	@Test
	public void anEmptyHistorySaysSo() {
		HistoryCodeActivity a = open();
		assertEquals(View.VISIBLE, a.findViewById(R.id.history_new).getVisibility());
		// The clear button is hidden here, yet performClick still runs its listener. With nothing
		// stored, that listener answers with a toast instead of a dialog.
		assertEquals(View.GONE, a.findViewById(R.id.title_but_right).getVisibility());
		a.findViewById(R.id.title_but_right).performClick();
		assertEquals("历史已清空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void opensAScanAndClearsAfterAsking() {
		Calendar now = Calendar.getInstance();
		// Type 2 is shown as text and type 1 as a link, and the date is stored as separate numbers
		// with a 1-based month. The first entry uses today's date (Calendar.MONTH is 0-based,
		// hence the +1), so it is labelled as today, while the 2020, 1, 2 entry is shown in full.
		SharedPreferenceUtil.saveString(app, "historyListStr", "{\"json\":[{\"type\":\"2\",\"content\":\"会议室 3楼\",\"year\":"
				+ now.get(Calendar.YEAR) + ",\"month\":" + (now.get(Calendar.MONTH) + 1) + ",\"day\":" + now.get(Calendar.DAY_OF_MONTH)
				+ "},{\"type\":\"1\",\"content\":\"http://m.example.com/\",\"year\":2020,\"month\":1,\"day\":2}]}");
		HistoryCodeActivity a = open();
		ListView rows = (ListView) a.findViewById(R.id.history_list);
		// getView with a null convertView inflates a fresh row. The expected string lists the
		// row's texts in order: type label, date, content.
		assertEquals("文本信息\n今天\n会议室 3楼\n", Ui.texts(rows.getAdapter().getView(0, null, rows)));
		assertEquals("网址\n2020年1月2日\nhttp://m.example.com/\n", Ui.texts(rows.getAdapter().getView(1, null, rows)));
		// Only the position matters, so the view can be null. Position 1 is the link entry, and it
		// still opens the text result screen with its content as captureResult.
		rows.performItemClick(null, 1, 1);
		Intent result = shadowOf(app).getNextStartedActivity();
		assertEquals(QrStrResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals("http://m.example.com/", result.getStringExtra("captureResult"));

		// 放弃 keeps the history, 清空 clears it
		a.findViewById(R.id.title_but_right).performClick();
		((MyPublicDialog) ShadowDialog.getLatestDialog()).dialog_small_btn_confirm.performClick();
		// The confirm button keeps the history, so both rows remain.
		assertEquals(2, ((ListView) a.findViewById(R.id.history_list)).getAdapter().getCount());
		a.findViewById(R.id.title_but_right).performClick();
		MyPublicDialog ask = (MyPublicDialog) ShadowDialog.getLatestDialog();
		// The label check pins down which button clears, because the clearing action is on the
		// field named dialog_small_btn_cancel.
		assertEquals("清空", ask.dialog_small_btn_cancel.getText().toString());
		ask.dialog_small_btn_cancel.performClick();
		assertEquals("清空成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ListView) a.findViewById(R.id.history_list)).getAdapter().getCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.history_new).getVisibility());
		// Clearing leaves an empty string in the preference, and the empty-state view history_new
		// is visible again.
		assertEquals("", SharedPreferenceUtil.getString(app, "historyListStr"));
	}
}
