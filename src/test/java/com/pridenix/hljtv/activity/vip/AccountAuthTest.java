/*
 * Checks the broadcaster authentication screen and its review status, running against a server
 * reset before each test. open logs in by USER_ID alone. fill imitates the result ModifyActivity
 * sends back rather than running that activity. query follows the title button into
 * AuthQueryActivity and reads the status it shows. Submissions are checked in the server's "certs"
 * list, and answers are read through AccountPasswordTest.answer.
 */
package com.pridenix.hljtv.activity.vip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pridenix.hljtv.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSONObject;
import com.pridenix.hljtv.R;
import com.pridenix.hljtv.TestServer;
import com.pridenix.hljtv.Ui;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.util.SharedPreferenceUtil;

import stubserver.AccountData;

/** The broadcaster's authentication (AuthActivity, the personal center's 认证) and its review status (AuthQueryActivity). */
@RunWith(AppTestRunner.class)
public class AccountAuthTest {

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.get();
	}

	@Before
	public void setUp() throws Exception {
		TestServer.get().reset();
	}

	static AuthActivity open(String userId) {
		// USER_ID is set before setup because the activity is built with whatever user is current
		// at that point.
		FlyApplication.USER_ID = userId;
		return Robolectric.buildActivity(AuthActivity.class).setup().get();
	}

	/** Taps 审核查询; returns the status AuthQueryActivity shows. */
	static String query(final AuthActivity a) throws Exception {
		// The title's right button starts AuthQueryActivity; building it from the recorded intent
		// passes along the extras AuthActivity put on it.
		a.findViewById(R.id.title_but_right).performClick();
		Intent intent = shadowOf(a).getNextStartedActivity();
		Activity q = Robolectric.buildActivity(AuthQueryActivity.class, intent).setup().get();
		return ((TextView) q.findViewById(R.id.tv_auth_status)).getText().toString();
	}

	/** Fills a row the way ModifyActivity hands its text back. */
	static void fill(AuthActivity a, int row, String text) {
		// The tapped row starts ModifyActivity, which the test never runs; the intent's type extra
		// (0 if missing) is passed back as the result code, and the text goes under "result".
		a.findViewById(row).performClick();
		Intent modify = shadowOf(a).getNextStartedActivity();
		int type = modify.getIntExtra("type", 0);
		shadowOf(a).receiveResult(modify, type, new Intent().putExtra("result", text));
	}

	@Test
	public void anAuthenticationIsSubmittedAndWaitsForReview() throws Exception {
		final AuthActivity a = open("1002");
		fill(a, R.id.rl_auth_name, "王雪");
		fill(a, R.id.rl_auth_account, "13800452002");
		fill(a, R.id.rl_auth_tel, "13800452002");
		fill(a, R.id.rl_auth_email, "xuehua@example.com");
		fill(a, R.id.rl_auth_code, "HLJTV2024");
		fill(a, R.id.rl_auth_desc, "齐齐哈尔记者站通讯员");
		// All six rows are filled before submitting.
		a.findViewById(R.id.btn_auth_submit).performClick();
		assertEquals("认证申请已提交,请等待审核", AccountPasswordTest.answer(a));
		// The submission is the first entry in "certs" and carries the entered name, code and user
		// 1002.
		JSONObject cert = AccountData.list(TestServer.get(), "certs").getJSONObject(0);
		assertEquals("王雪", cert.getString("uname"));
		assertEquals("HLJTV2024", cert.getString("renCode"));
		assertEquals("1002", cert.getString("userId"));
		// The status loads asynchronously, so AuthQueryActivity is opened again until it shows
		// 审核中.
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() throws Exception {
				return "审核中".equals(query(a));
			}
		});
		// a second request while the first waits
		ShadowToast.reset();
		// Submitting again while the first request waits is refused with its own answer.
		a.findViewById(R.id.btn_auth_submit).performClick();
		assertEquals("您的认证申请正在审核中", AccountPasswordTest.answer(a));
	}

	@Test
	public void aVerifiedUserIsRememberedAndAnIncompleteFormIsRefused() throws Exception {
		final AuthActivity a = open("1001");
		// User 1001 is verified in the seed; the screen stores auditStatus "1" in shared
		// preferences once its lookup returns.
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return "1".equals(SharedPreferenceUtil.getString(a, "auditStatus"));
			}
		});
		assertEquals("审核通过", query(a));
		// Only the name is filled, so submitting is refused with a toast asking for complete
		// information.
		fill(a, R.id.rl_auth_name, "李江");
		a.findViewById(R.id.btn_auth_submit).performClick();
		assertEquals("请填写完整的认证信息", ShadowToast.getTextOfLatestToast());
	}
}
