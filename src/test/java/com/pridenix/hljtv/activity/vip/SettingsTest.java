/*
 * Drives the settings screen (SetActivity) under Robolectric and follows it into the screens it
 * launches: font size, feedback, about and share. Each test builds the next activity from the
 * intent that a click on the previous screen recorded in the application's shadow, so the launch
 * path is checked along with the screen. The server is started once per class and reset before
 * every test. The user id is reset to "-1", and tests that send user data set "1001" themselves.
 * Stored preferences such as isNight, isPush, isDown and webSize carry state from one screen to
 * the next within a test.
 */
package com.pridenix.hljtv.activity.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pridenix.hljtv.R;
import com.pridenix.hljtv.TestServer;
import com.pridenix.hljtv.Ui;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.util.SharedPreferenceUtil;
import com.pridenix.hljtv.widget.SlipButton;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pridenix.hljtv.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen and what it opens: font size, feedback, about. */
@RunWith(AppTestRunner.class)
public class SettingsTest {

	/**
	 * Taken afresh in setUp. It is the context for preferences, cache files and the record of
	 * started activities.
	 */
	private Application app;

	@BeforeClass
	public static void startServer() throws Exception {
		// Touches the shared server once so it is up before any activity sends a request.
		TestServer.get();
	}

	@Before
	public void setUp() throws Exception {
		// Restores the server data, so opinions stored by one test are not seen by the next.
		TestServer.get().reset();
		// "-1" serves as the logged-out user id. Tests that need a user overwrite it after setUp.
		FlyApplication.USER_ID = "-1";
		app = RuntimeEnvironment.getApplication();
	}

	/** SetActivity as the personal center opens it. */
	private SetActivity openSet() {
		return Robolectric.buildActivity(SetActivity.class, new Intent(app, SetActivity.class)).setup().get();
	}

	/** Clicks view id of a and returns the screen it started. */
	private Intent click(android.app.Activity a, int id) {
		a.findViewById(id).performClick();
		// Returns null if the click started nothing. Each started intent is consumed, so a second
		// call returns the next one.
		return shadowOf(app).getNextStartedActivity();
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The button at the foot of a screen's own layout (the template holds it first in its body). */
	private static void clickFootButton(android.app.Activity a) {
		// Treats the first child of template_body as the screen's own layout and its last child as
		// the button. A view added after the button would make this click the wrong view.
		ViewGroup body = (ViewGroup) ((ViewGroup) a.findViewById(R.id.template_body)).getChildAt(0);
		body.getChildAt(body.getChildCount() - 1).performClick();
	}

	private static int windowBackground(android.app.Activity a) {
		TypedValue v = new TypedValue();
		// Resolves with resolveRefs true, so resourceId is the colour resource the theme points
		// at, which can then be compared with R.color.bg_day or bg_night.
		a.getTheme().resolveAttribute(android.R.attr.windowBackground, v, true);
		return v.resourceId;
	}

	@Test
	public void nightModeDarkensTheScreensThatFollowIt() throws Exception {
		// the personal center's switch stores isNight; the font size screen follows it, the settings stay light
		SharedPreferenceUtil.saveBoolean(app, "isNight", true);
		SetActivity set = openSet();
		// The settings screen keeps bg_day even though isNight is stored as true.
		assertEquals(R.color.bg_day, windowBackground(set));
		Intent sizes = click(set, R.id.modify_textsize);
		ModifyTextSizeActivity m = Robolectric.buildActivity(ModifyTextSizeActivity.class, sizes).setup().get();
		assertEquals(R.color.bg_night, windowBackground(m));
		// The same intent is reused after clearing the flag. A freshly built activity reads the
		// flag again during setup, so it comes up light.
		SharedPreferenceUtil.saveBoolean(app, "isNight", false);
		m = Robolectric.buildActivity(ModifyTextSizeActivity.class, sizes).setup().get();
		assertEquals(R.color.bg_day, windowBackground(m));
	}

	@Test
	public void switchesCacheAndFontSize() throws Exception {
		// A 2048-byte file in the external cache dir makes the cache label read "2.00KB" (2048 /
		// 1024 = 2, shown with two decimals).
		File junk = new File(app.getExternalCacheDir(), "img.cache");
		FileOutputStream out = new FileOutputStream(junk);
		out.write(new byte[2048]);
		out.close();
		junk.setLastModified(System.currentTimeMillis() - 60000);
		SetActivity set = openSet();
		assertEquals("设置", text(set, R.id.title_text));
		assertEquals("1.0", text(set, R.id.tv_version));
		assertEquals("2.00KB", text(set, R.id.tv_ram));
		// "中" is the label shown while no webSize has been stored.
		assertEquals("中", text(set, R.id.tv_textsize_content));

		// push on by default, pictures on Wi-Fi only off; a tap stores the new state
		set.findViewById(R.id.bt_push).performClick();
		set.findViewById(R.id.bt_downloadpic).performClick();
		// isPush is read with a true default and isDown with a false one, so one tap on each flips
		// both away from their defaults.
		assertFalse(SharedPreferenceUtil.getBooleanDefultTrue(app, "isPush"));
		assertTrue(SharedPreferenceUtil.getBoolean(app, "isDown"));

		set.findViewById(R.id.rl_cleanram).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否要清除缓存?", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The clearing finishes through work posted to the main looper, so the looper is drained
		// before the label and the file are checked.
		shadowOf(Looper.getMainLooper()).idle();
		// An empty cache is shown as "0KB" without decimals, unlike the "2.00KB" form used for a
		// non-zero size.
		assertEquals("0KB", text(set, R.id.tv_ram));
		assertFalse(junk.exists());

		Intent sizes = click(set, R.id.modify_textsize);
		ModifyTextSizeActivity m = Robolectric.buildActivity(ModifyTextSizeActivity.class, sizes).setup().get();
		// With no size stored, the medium ("fit") option carries the check mark.
		assertEquals(View.VISIBLE, m.findViewById(R.id.iv_modify_fit_choose).getVisibility());
		m.findViewById(R.id.rl_modify_big).performClick();
		assertEquals(View.VISIBLE, m.findViewById(R.id.iv_modify_big_choose).getVisibility());
		assertEquals(View.GONE, m.findViewById(R.id.iv_modify_fit_choose).getVisibility());
		// Choosing big stores "大" under webSize, the key whose value the settings screen shows as
		// its size label.
		assertEquals("大", SharedPreferenceUtil.getString(app, "webSize"));

		// back on the settings screen: the new size, and the switches as they were left
		set = openSet();
		// This is a new SetActivity, so the label and both switches come from preferences, not
		// from the earlier instance.
		assertEquals("大", text(set, R.id.tv_textsize_content));
		assertFalse(((SlipButton) set.findViewById(R.id.bt_push)).isChecked());
		assertTrue(((SlipButton) set.findViewById(R.id.bt_downloadpic)).isChecked());
	}

	/** AdviceActivity as the settings screen opens it, with the two fields filled in. */
	private AdviceActivity advice(String content, String contact) {
		// Opens the feedback form from a fresh settings screen, fills both fields and taps the
		// title's right button, which validates and sends.
		Intent i = click(openSet(), R.id.set_advice);
		AdviceActivity a = Robolectric.buildActivity(AdviceActivity.class, i).setup().get();
		((EditText) a.findViewById(R.id.et_advice_content)).setText(content);
		((EditText) a.findViewById(R.id.et_advice_email)).setText(contact);
		a.findViewById(R.id.title_but_right).performClick();
		return a;
	}

	@Test
	public void feedbackIsSent() throws Exception {
		// This id is sent with the feedback and read back from the server as userId.
		FlyApplication.USER_ID = "1001";
		final AdviceActivity a = advice("希望增加 夜间 推送设置&更多频道", "13800451001");
		// Sending is asynchronous. The form finishes itself after a successful send, so
		// isFinishing marks the end of the request.
		Ui.waitUntil(new Ui.Condition() {
			@Override
			public boolean holds() {
				return a.isFinishing();
			}
		});
		assertEquals("发送成功!", ShadowToast.getTextOfLatestToast());
		JSONArray stored = (JSONArray) TestServer.get().data("opinions");
		assertEquals(1, stored.size());
		JSONObject o = stored.getJSONObject(0);
		assertEquals("1001", o.getString("userId"));
		// The server keeps the contact under the key "contack".
		assertEquals("13800451001", o.getString("contack"));
		// The spaces and the ampersand come back unchanged, so the content survives the request
		// encoding.
		assertEquals("希望增加 夜间 推送设置&更多频道", o.getString("content"));
	}

	@Test
	public void feedbackNeedsContentAndContact() throws Exception {
		// Empty content is rejected with the no_content string before the contact field is looked
		// at.
		advice("", "13800451001");
		assertEquals(app.getString(R.string.no_content), ShadowToast.getTextOfLatestToast());
		advice("内容", "");
		// With content given, an empty contact gives the phone-number prompt instead.
		assertEquals("请输入联系方式:手机号", ShadowToast.getTextOfLatestToast());
		// no request went out: it would have opened its waiting dialog
		assertEquals(null, ShadowDialog.getLatestDialog());
		// A null "opinions" entry means the server never stored any feedback.
		assertEquals(null, TestServer.get().data("opinions"));
	}

	@Test
	public void aboutShowsTheVersionAndSharesTheApp() throws Exception {
		Intent i = click(openSet(), R.id.set_about);
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, i).setup().get();
		assertEquals("关于", text(about, R.id.title_text));
		// The about screen shows the same version as the settings screen, with a "V" prefix.
		assertEquals("V1.0", text(about, R.id.tv_about_verson));
		clickFootButton(about);
		// The about screen's foot button starts ShareAppActivity. Its intent is taken from the
		// application shadow.
		Intent share = shadowOf(app).getNextStartedActivity();
		ShareAppActivity s = Robolectric.buildActivity(ShareAppActivity.class, share).setup().get();
		assertEquals("应用二维码", text(s, R.id.title_text));

		// The share step runs with user 1001 set.
		FlyApplication.USER_ID = "1001";
		clickFootButton(s);
		// the share panel: the platforms without Tencent Weibo, in their order
		AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
		// The share dialog lists five platforms, and WEIXIN is the first.
		assertEquals(5, panel.getListView().getAdapter().getCount());
		assertEquals("WEIXIN", panel.getListView().getAdapter().getItem(0).toString());
		// Picking the third platform ends with the share_ok toast.
		shadowOf(panel).clickOnItem(2);
		assertEquals(app.getString(R.string.share_ok), ShadowToast.getTextOfLatestToast());
	}
}
