/*
 * Runs registration through its two screens against the server. bindPhone builds RegistActivity,
 * waits for the account it fetched, taps register, and builds BindPhoneActivity from the started
 * intent, which carries the account code and generated password. sendCode and register each reset
 * the toast, act, and wait for either a countdown, a closing screen or a toast; sendCode then
 * reads the newest code from the server's smsCodes list, or null if none is stored. The
 * phone-state permission is granted in setUp before any of these screens is built.
 */
package com.pridenix.hljtv.activity.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pridenix.hljtv.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pridenix.hljtv.R;
import com.pridenix.hljtv.TestServer;
import com.pridenix.hljtv.Ui;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.interactive.mall.RegistSubmitInviteActivity;
import com.pridenix.hljtv.util.SharedPreferenceUtil;

import stubserver.AccountData;

/** Registering: RegistActivity gets an account, BindPhoneActivity binds a phone with an SMS code. */
@RunWith(AppTestRunner.class)
public class AccountRegisterTest {

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.get();
	}

	@Before
	public void setUp() throws Exception {
		TestServer.get().reset();
		FlyApplication.USER_ID = "-1";
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	/** BindPhoneActivity as RegistActivity opens it, after its account has arrived. */
	static BindPhoneActivity bindPhone() throws Exception {
		final RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
		final TextView account = (TextView) regist.findViewById(R.id.et_regist_username);
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				// The account comes from the server, so the field is polled until it is filled
				// before regist is tapped.
				return account.getText().length() > 0;
			}
		});
		regist.regist(null);
		Intent next = shadowOf(regist).getNextStartedActivity();
		return Robolectric.buildActivity(BindPhoneActivity.class, next).setup().get();
	}

	/** Sends the phone a code; returns what the phone got. */
	static String sendCode(BindPhoneActivity a, String phone) throws Exception {
		ShadowToast.reset();
		((EditText) a.findViewById(R.id.et_bind_phone)).setText(phone);
		final Button send = (Button) a.findViewById(R.id.btn_bind_code);
		a.getCode(null);
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				// A countdown ending in "秒" or a toast ends the wait: the code was sent or
				// refused.
				return send.getText().toString().endsWith("秒") || ShadowToast.getLatestToast() != null;
			}
		});
		JSONArray codes = AccountData.list(TestServer.get(), "smsCodes");
		// The newest code is the last stored; an empty list gives null.
		return codes.isEmpty() ? null : codes.getJSONObject(codes.size() - 1).getString("code");
	}

	/** Enters the code and taps 完成注册; returns the toast, or "" when the screen went on. */
	static String register(final BindPhoneActivity a, String code) throws Exception {
		ShadowToast.reset();
		((EditText) a.findViewById(R.id.edit_bind_code)).setText(code);
		a.regist(null);
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return a.isFinishing() || ShadowToast.getLatestToast() != null;
			}
		});
		// A finishing screen counts as success and yields ""; otherwise the toast is the answer.
		return a.isFinishing() ? "" : ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void aRegisteredUserLogsInWithHisAccountPassword() throws Exception {
		BindPhoneActivity a = bindPhone();
		// The user never types this password, so it is kept for the login below.
		String password = a.getIntent().getStringExtra("password");
		assertTrue(a.getIntent().getStringExtra("userCode").startsWith("hlj"));
		String code = sendCode(a, "13912345678");
		assertEquals("60秒", ((Button) a.findViewById(R.id.btn_bind_code)).getText().toString());
		assertEquals("", register(a, code));
		assertEquals(RegistSubmitInviteActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Registration leaves the same user id in FlyApplication and in preferences.
		assertEquals(FlyApplication.USER_ID, SharedPreferenceUtil.getString(a, "userId"));
		assertEquals("13912345678", SharedPreferenceUtil.getString(a, "phone"));

		// Logging out by hand, then in by phone with the generated password, shows the server
		// stored both.
		FlyApplication.USER_ID = "-1";
		LoginActivity login = AccountLoginTest.open();
		assertEquals("", AccountLoginTest.login(login, "13912345678", password));
		assertEquals(SharedPreferenceUtil.getString(a, "userId"), FlyApplication.USER_ID);
	}

	@Test
	public void phoneAndCodeMistakesAreRefused() throws Exception {
		BindPhoneActivity a = bindPhone();
		TextView prompt = (TextView) a.findViewById(R.id.tv_bind_prompt);
		// checks made on the screen
		((EditText) a.findViewById(R.id.et_bind_phone)).setText("1391234567");
		// These checks set the prompt on the screen with no request, so it is read at once.
		a.regist(null);
		assertEquals(a.getString(R.string.phone_num_fail), prompt.getText().toString());
		((EditText) a.findViewById(R.id.et_bind_phone)).setText("13912345678");
		a.regist(null);
		assertEquals("请输入验证码", prompt.getText().toString());
		// a code for a phone that got none, a registered phone, a wrong code, an expired code
		assertEquals("该手机号还没发送验证码!", register(a, "123456"));
		// A registered phone gets no code, so sendCode returns null and the toast gives the
		// reason.
		assertEquals(null, sendCode(a, "13800451001"));
		assertEquals("该手机号已注册!", ShadowToast.getTextOfLatestToast());
		String code = sendCode(a, "13912345678");
		// Any six digits other than the real code will do: 000000, or 000001 when the code is
		// 000000.
		assertEquals("该验证码不正确!", register(a, code.equals("000000") ? "000001" : "000000"));
		// Index 0 is the code just sent, since the registered phone got none.
		JSONObject sent = AccountData.list(TestServer.get(), "smsCodes").getJSONObject(0);
		// Moves the send time back 11 minutes, 11 × 60 × 1000 = 660000 ms, so the right code is
		// now refused as expired.
		sent.put("time", sent.getLongValue("time") - 11 * 60 * 1000);
		assertEquals("该验证码已经失效,请重新发送!", register(a, code));
	}
}
