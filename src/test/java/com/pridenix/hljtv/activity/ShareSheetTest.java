/*
 * Opens ShareAppActivity to test the sheet from showShareDialog. Its grid lists six targets in a
 * fixed order. A pick while logged out goes to LoginActivity and shows no toast. A pick while
 * logged in closes the sheet, shows the share toast and records a credited task on the server,
 * which raises the stored score. setUp resets the server and starts each test logged out.
 */
package com.pridenix.hljtv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;

import com.alibaba.fastjson.JSONArray;
import com.pridenix.hljtv.R;
import com.pridenix.hljtv.TestServer;
import com.pridenix.hljtv.Ui;
import com.pridenix.hljtv.activity.vip.ShareAppActivity;
import com.pridenix.hljtv.util.SharedPreferenceUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pridenix.hljtv.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The share sheet of ShareAbstractActivity, which the share buttons of the app open. */
@RunWith(AppTestRunner.class)
public class ShareSheetTest {

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.get();
	}

	@Before
	public void setUp() throws Exception {
		TestServer.get().reset();
		// -1 is the logged-out user id.
		FlyApplication.USER_ID = "-1";
	}

	@Test
	public void aPickSharesAndCreditsTheTaskWhenLoggedIn() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		ShareAppActivity a = Robolectric.buildActivity(ShareAppActivity.class, new Intent(app, ShareAppActivity.class)).setup().get();
		Dialog sheet = a.showShareDialog();
		GridView grid = (GridView) sheet.findViewById(R.id.gv_share);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			names.append(grid.getAdapter().getItem(i)).append(' ');
		}
		assertEquals("微信 朋友圈 新浪微博 QQ QQ空间 腾讯微博 ", names.toString());

		// logged out: the pick goes to the login screen and shares nothing
		grid.performItemClick(null, 3, 3);
		assertEquals("com.pridenix.hljtv.activity.vip.LoginActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// No toast at all shows that the logged-out pick never reached sharing.
		assertEquals(null, ShadowToast.getTextOfLatestToast());

		// Both the static user id and the stored userId preference are set, as a login would set
		// them.
		FlyApplication.USER_ID = "1001";
		SharedPreferenceUtil.saveString(app, "userId", "1001");
		// The sheet is shown again and its grid fetched anew, so the logged-in pick acts on the
		// new dialog.
		sheet = a.showShareDialog();
		grid = (GridView) sheet.findViewById(R.id.gv_share);
		grid.performItemClick(null, 3, 3);
		assertFalse(sheet.isShowing());
		assertEquals(app.getString(R.string.share_ok), ShadowToast.getTextOfLatestToast());
		// The score arrives after the toast, once the server has credited the task, so the test
		// waits for the stored value to reach 125.
		Ui.waitUntil(new Ui.Condition() {
			@Override
			public boolean holds() {
				return "125".equals(SharedPreferenceUtil.getString(app, "score"));
			}
		});
		JSONArray log = (JSONArray) TestServer.get().data("taskLog");
		// The first entry in the server's taskLog must carry rw_id 5.
		assertEquals("5", log.getJSONObject(0).getString("rw_id"));
	}
}
