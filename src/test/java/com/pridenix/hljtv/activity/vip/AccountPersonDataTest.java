/*
 * Logs in as 1001 through the real login before each test, then drives PersonDataActivity and the
 * ModifyActivity its rows open. modify taps a row and builds ModifyActivity from the intent
 * started for a result; save types into a field, taps the title's right button and waits through
 * AccountPasswordTest.answer. The two activities are built separately, so the test hands
 * ModifyActivity's result back to the data screen with receiveResult before reading what it shows.
 * Log-out is checked in the app globals, in preferences and in SinoStore's user string.
 */
package com.pridenix.hljtv.activity.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pridenix.hljtv.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.TestServer;
import com.pridenix.hljtv.Ui;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.util.SharedPreferenceUtil;
import com.pridenix.sinostore.SinoStore;

import stubserver.AccountData;

/** My data (PersonDataActivity, from the personal center's head): its fields edited in ModifyActivity, and log-out. */
@RunWith(AppTestRunner.class)
public class AccountPersonDataTest {

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.get();
	}

	@Before
	public void setUp() throws Exception {
		TestServer.get().reset();
		FlyApplication.USER_ID = "-1";
		// A real login, unlike setting USER_ID, also stores the nickname, sex and other fields in
		// preferences.
		AccountLoginTest.login(AccountLoginTest.open(), "13800451001", "123456");
	}

	/** Taps a row of my data; returns the ModifyActivity it opened. */
	public static ModifyActivity modify(PersonDataActivity a, int row) {
		a.findViewById(row).performClick();
		// The row starts ModifyActivity for a result, so the intent is taken from the for-result
		// queue.
		Intent intent = shadowOf(a).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(ModifyActivity.class, intent).setup().get();
	}

	/** Types into the field and taps 保存; returns the toast, or "" when it closed. */
	public static String save(ModifyActivity m, int field, String text) throws Exception {
		// Cleared so answer waits for this save's toast, not an earlier one.
		ShadowToast.reset();
		((EditText) m.findViewById(field)).setText(text);
		m.findViewById(R.id.title_but_right).performClick();
		return AccountPasswordTest.answer(m);
	}

	@Test
	public void myDataShowsAndItsFieldsAreSaved() throws Exception {
		PersonDataActivity a = Robolectric.buildActivity(PersonDataActivity.class).setup().get();
		String shown = Ui.texts(a.findViewById(android.R.id.content));
		// The screen's texts are joined with newlines in layout order, so each label sits right
		// before its value.
		assertTrue(shown, shown.contains("龙江小记者\n性别\n男\n手机\n13800451001\n邮箱\nxiaojizhe@example.com\n个人签名\n用镜头记录黑土地"));

		ModifyActivity m = modify(a, R.id.rl_data_nickname);
		assertEquals("昵称", ((android.widget.TextView) m.findViewById(R.id.title_text)).getText().toString());
		assertEquals("龙江小记者", ((EditText) m.findViewById(R.id.et_auth_edit)).getText().toString());
		// "" means the screen closed, so the nickname passed the checks and was saved.
		assertEquals("", save(m, R.id.et_auth_edit, "松花江记者"));
		// Delivering ModifyActivity's result code and intent to the data screen is what lets it
		// show the new value.
		shadowOf(a).receiveResult(m.getIntent(), shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
		m = modify(a, R.id.rl_data_sign);
		assertEquals("", save(m, R.id.et_signup, "记录龙江每一天"));
		shadowOf(a).receiveResult(m.getIntent(), shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());

		shown = Ui.texts(a.findViewById(android.R.id.content));
		assertTrue(shown, shown.contains("松花江记者") && shown.contains("记录龙江每一天"));
		// Both edits reached the server's record of user 1001.
		assertEquals("松花江记者", AccountData.list(TestServer.get(), "users").getJSONObject(0).getString("nickName"));
		assertEquals("记录龙江每一天", AccountData.list(TestServer.get(), "users").getJSONObject(0).getString("signName"));
		// 修改密码
		a.findViewById(R.id.rl_data_pwd).performClick();
		assertEquals(ModifyPwdActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void badFieldsAndATakenNicknameAreRefused() throws Exception {
		PersonDataActivity a = Robolectric.buildActivity(PersonDataActivity.class).setup().get();
		ModifyActivity m = modify(a, R.id.rl_data_email);
		assertEquals("请输入正确的邮箱", save(m, R.id.et_auth_edit, "xiaojizhe.example.com"));
		m = modify(a, R.id.rl_data_phone);
		assertEquals(m.getString(R.string.phone_num_fail), save(m, R.id.et_auth_edit, "1380045100"));
		m = modify(a, R.id.rl_data_nickname);
		// A Chinese character counts as 2, so "江" is 2 characters, under the minimum of 4.
		assertEquals("昵称为4-16个字符,一个汉字算2个字符", save(m, R.id.et_auth_edit, "江"));
		// "冰城雪花" counts 8 characters, within 4 to 16, so the refusal is about the name being
		// taken, not its length.
		assertEquals("该昵称已被使用", save(m, R.id.et_auth_edit, "冰城雪花"));
		// Refused edits leave the stored nickname unchanged.
		assertEquals("龙江小记者", SharedPreferenceUtil.getString(a, "nickName"));
	}

	@Test
	public void logOutClearsWhatTheLoginStored() throws Exception {
		PersonDataActivity a = Robolectric.buildActivity(PersonDataActivity.class).setup().get();
		a.findViewById(R.id.bt_logout).performClick();
		// Log-out takes effect without any wait, so the assertions follow the click directly.
		assertTrue(a.isFinishing());
		assertEquals("-1", FlyApplication.USER_ID);
		assertEquals("-1", SharedPreferenceUtil.getString(a, "userId"));
		assertEquals("", SharedPreferenceUtil.getString(a, "nickName"));
		assertEquals("", SharedPreferenceUtil.getString(a, "phone"));
		// Each stored field is back to its logged-out value: "-1" for the id, "" for text, "0" for
		// the score.
		assertEquals("0", SharedPreferenceUtil.getString(a, "score"));
		assertTrue(SinoStore.getUser().startsWith("userId= "));
	}
}
