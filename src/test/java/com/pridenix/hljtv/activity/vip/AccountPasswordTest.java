/*
 * Drives the three password screens against the server. type fills one field; answer waits until a
 * screen finishes or shows a toast and returns the toast text, or "" if none; loginPrompt logs in
 * afresh through AccountLoginTest to show which password the server now holds. The
 * forgotten-password path needs its steps in order: request a code, read it from the server's
 * smsCodes list, submit it, then set the new password on a ResetPwdActivity built from the intent
 * ForgetPwd started. answer accepts any latest toast, so the tests reset ShadowToast before each
 * tap whose answer they wait for.
 */
package com.pridenix.hljtv.activity.vip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pridenix.hljtv.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSONArray;
import com.pridenix.hljtv.R;
import com.pridenix.hljtv.TestServer;
import com.pridenix.hljtv.Ui;
import com.pridenix.hljtv.activity.AbstractActivity;
import com.pridenix.hljtv.activity.FlyApplication;

import stubserver.AccountData;

/** A forgotten password reset with an SMS code (ForgetPwd, ResetPwd), and a password changed by its owner (ModifyPwd). */
@RunWith(AppTestRunner.class)
public class AccountPasswordTest {

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.get();
	}

	@Before
	public void setUp() throws Exception {
		TestServer.get().reset();
		FlyApplication.USER_ID = "-1";
	}

	static void type(AbstractActivity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Waits for the toast of a tap that went to the server, or for the screen to close. */
	static String answer(final AbstractActivity a) throws Exception {
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				// Either outcome ends the wait: a closing screen or any toast.
				return a.isFinishing() || ShadowToast.getLatestToast() != null;
			}
		});
		// A finished screen without a toast yields "", which callers treat as success.
		return ShadowToast.getLatestToast() == null ? "" : ShadowToast.getTextOfLatestToast();
	}

	static String loginPrompt(String phone, String password) throws Exception {
		// Each check starts logged out, as setUp does, even after an earlier check in the same
		// test logged in.
		FlyApplication.USER_ID = "-1";
		return AccountLoginTest.login(AccountLoginTest.open(), phone, password);
	}

	@Test
	public void aForgottenPasswordIsResetWithTheSmsCode() throws Exception {
		final ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
		type(forget, R.id.et_forget_phone, "13800452002");
		forget.getCode(null);
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				// The button turning into the "60秒" countdown is the sign that the request was
				// accepted and a code stored.
				return ((TextView) forget.findViewById(R.id.btn_forgotPwd_code)).getText().toString().equals("60秒");
			}
		});
		final JSONArray codes = AccountData.list(TestServer.get(), "smsCodes");
		// The code is read straight from the server's data, standing in for the SMS the user would
		// read.
		type(forget, R.id.edit_forgotPwd_code, codes.getJSONObject(0).getString("code"));
		forget.resetPwd(null);
		answer(forget);
		Intent next = shadowOf(forget).getNextStartedActivity();
		// ForgetPwd passes the phone on, and ResetPwd is built with that same intent.
		assertEquals("13800452002", next.getStringExtra("phone"));

		ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class, next).setup().get();
		type(reset, R.id.et_reset_pwd, "abc789");
		type(reset, R.id.et_reset_pwd1, "abc789");
		reset.restPwd(null);
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				// The same JSONArray is polled, so the wait ends when the server empties it on
				// consuming the code.
				return codes.isEmpty();
			}
		});
		// The old password is now refused and the new one accepted.
		assertEquals("密码错误", loginPrompt("13800452002", "654321"));
		assertEquals("", loginPrompt("13800452002", "abc789"));
	}

	@Test
	public void resetMistakesAreRefused() throws Exception {
		ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
		TextView prompt = (TextView) forget.findViewById(R.id.tv_Prompt);
		type(forget, R.id.et_forget_phone, "1380045200");
		forget.getCode(null);
		// Read right after the call with no wait: a 10-digit phone is refused on the screen
		// itself.
		assertEquals(forget.getString(R.string.phone_num_fail), prompt.getText().toString());
		type(forget, R.id.et_forget_phone, "13800452002");
		forget.resetPwd(null);
		assertEquals(forget.getString(R.string.codeNotNull), prompt.getText().toString());
		type(forget, R.id.edit_forgotPwd_code, "123456");
		forget.resetPwd(null);
		// A code that was never sent is refused with a toast, so answer is needed here.
		assertEquals(forget.getString(R.string.codeIsError), answer(forget));
		// an unknown phone gets no code
		ShadowToast.reset();
		type(forget, R.id.et_forget_phone, "13900000000");
		forget.getCode(null);
		assertEquals("该手机号未注册", answer(forget));

		// Built with only a phone extra, so no code was checked for this attempt.
		ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class,
				new Intent().putExtra("phone", "13800452002")).setup().get();
		type(reset, R.id.et_reset_pwd, "abc789");
		type(reset, R.id.et_reset_pwd1, "abc780");
		reset.restPwd(null);
		// Mismatched entries give a toast immediately, read without waiting.
		assertEquals("两次密码不一致,请重新填写", ShadowToast.getTextOfLatestToast());
		// without a checked code the server keeps the password
		type(reset, R.id.et_reset_pwd1, "abc789");
		ShadowToast.reset();
		reset.restPwd(null);
		// Only the server can refuse here, since the two entries now match.
		assertEquals("修改失败,请重试", answer(reset));
	}

	@Test
	public void theOwnerChangesHisPasswordWithTheOldOne() throws Exception {
		// User 1003 logs in with phone 13800453003; its current password is 111111.
		FlyApplication.USER_ID = "1003";
		ModifyPwdActivity a = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
		// The first field holds the old password and the other two the new one twice, as the order
		// of refusals shows.
		type(a, R.id.et_reset_pwd, "222222");
		type(a, R.id.et_reset_pwd1, "333333");
		type(a, R.id.et_reset_pwd2, "333334");
		a.restPwd(null);
		assertEquals("两次密码不一致,请重新填写", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		type(a, R.id.et_reset_pwd2, "333333");
		a.restPwd(null);
		assertEquals("原密码错误", answer(a));
		ShadowToast.reset();
		type(a, R.id.et_reset_pwd, "111111");
		a.restPwd(null);
		assertEquals(a.getString(R.string.modify_ok), answer(a));
		// The new password logs in.
		assertEquals("", loginPrompt("13800453003", "333333"));
	}
}
