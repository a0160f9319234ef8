/*
 * Drives LoginActivity under Robolectric against a shared test server and checks a successful
 * login and the input it refuses. The static login helper clears the prompt, fills both fields,
 * calls the activity's login handler, and polls until the screen either finishes or writes a
 * prompt, so it returns "" on success. open builds a fully set-up activity; other tests in this
 * package reuse both helpers to log in as user 1001 or to try a new password. The FlyApplication
 * globals are reset in setUp because a login writes them and they outlive each test.
 */
package com.pridenix.hljtv.activity.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pridenix.hljtv.AppTestRunner;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.TestServer;
import com.pridenix.hljtv.Ui;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.util.SharedPreferenceUtil;
import com.pridenix.sinostore.SinoStore;

import stubserver.AccountData;

/** Logging in from any login gate (LoginActivity): what it stores, and the input it refuses. */
@RunWith(AppTestRunner.class)
public class AccountLoginTest {

	@BeforeClass
	public static void startServer() throws Exception {
		// Calling get once per class starts the server before any activity is built; reset in
		// setUp then restores its data, so points or passwords written by one test do not reach
		// the next.
		TestServer.get();
	}

	@Before
	public void setUp() throws Exception {
		TestServer.get().reset();
		// "-1" is the same user id that log-out leaves behind, and USER_BI "0" is the baseline the
		// points wait below compares against.
		FlyApplication.USER_ID = "-1";
		FlyApplication.USER_BI = "0";
	}

	/** Types the account and password and taps 登录; returns the prompt once the screen has answered. */
	static String login(final LoginActivity a, String account, String password) throws Exception {
		final TextView prompt = (TextView) a.findViewById(R.id.tv_prompt);
		// The wait below treats any non-empty prompt as the answer, so a message left from an
		// earlier call on the same activity would end it at once and return stale text.
		prompt.setText("");
		((EditText) a.findViewById(R.id.et_login_useraccount)).setText(account);
		((EditText) a.findViewById(R.id.et_login_userpassword)).setText(password);
		a.login(null);
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return a.isFinishing() || prompt.getText().length() > 0;
			}
		});
		return prompt.getText().toString();
	}

	static LoginActivity open() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	@Test
	public void loginStoresTheUserAndHisPoints() throws Exception {
		LoginActivity a = open();
		// An empty prompt together with a finishing activity is the success signal.
		assertEquals("", login(a, "13800451001", "123456"));
		assertTrue(a.isFinishing());
		assertEquals("1001", FlyApplication.USER_ID);
		assertEquals("龙江小记者", SharedPreferenceUtil.getString(a, "nickName"));
		assertEquals("男", SharedPreferenceUtil.getString(a, "sex"));
		assertEquals("1", SharedPreferenceUtil.getString(a, "auditStatus"));
		assertTrue(SinoStore.getUser().contains("phone=13800451001 nickName=龙江小记者"));
		// the points come after the login (por 900), and the daily login credit (por 1504) adds 10
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				// The points are written after the screen has closed, so the test waits for
				// USER_BI to leave its "0" baseline before reading the server.
				return !"0".equals(FlyApplication.USER_BI);
			}
		});
		// The total is read from the server's first user record rather than from USER_BI, so it
		// checks what the server credited.
		assertEquals("130", AccountData.list(TestServer.get(), "users").getJSONObject(0).getString("jifen"));
	}

	@Test
	public void badInputAndWrongPasswordsAreRefused() throws Exception {
		LoginActivity a = open();
		// One activity serves every call because each refusal leaves it open: empty account, a
		// 10-digit phone, a 5-character password, then a wrong password.
		assertEquals("请输入账号和密码", login(a, "", "123456"));
		assertEquals(a.getString(R.string.phone_num_fail), login(a, "1380045100", "123456"));
		assertEquals("密码为6-16位字母或数字", login(a, "13800451001", "12345"));
		assertEquals("密码错误", login(a, "13800451001", "654321"));
		// the check trims what was typed, but the password goes to the server as typed
		assertEquals("密码错误", login(a, "13800451001", "123456 "));
		assertEquals("该账号不存在", login(a, "13900000000", "123456"));
		// After all these refusals the screen is still open and no user id was stored.
		assertFalse(a.isFinishing());
		assertEquals("-1", FlyApplication.USER_ID);

		// 快速注册 and 忘记密码
		a.regist(null);
		// getNextStartedActivity removes the intent it returns, so each assertion sees only the
		// screen its own tap started.
		assertEquals(RegistActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.tv_forget).performClick();
		assertEquals(ForgetPwdActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
