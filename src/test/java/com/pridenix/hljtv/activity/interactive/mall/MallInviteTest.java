/*
 * Tests the invite screens against the test server through TaskUser logins. codeOf1001 fetches
 * user 1001's code while logged in as 1001, then switches the login to 1002, so each submission is
 * made by 1002 with 1001's code. submit types a code, taps a button and returns whichever answer
 * comes first, a toast or the title of a new MyPublicDialog. The tests cover the invitee list, the
 * copy to the clipboard, both points after a valid code, the locked field on reopening, and
 * refusal of blank, unknown, own and repeated codes on both submit screens.
 */
package com.pridenix.hljtv.activity.interactive.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pridenix.hljtv.AppTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.Ui;
import com.pridenix.hljtv.activity.interactive.MyPublicDialog;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.SharedPreferenceUtil;

/** My invite code and whom I invited; entering an inviter's code, once. */
@RunWith(AppTestRunner.class)
public class MallInviteTest {

	/** User 1001's code, as the server gives it to 1001; the login is left as 1002. */
	private static String codeOf1001() throws Exception {
		// The point figures fit these arguments: 1001 goes from 120 to 140 and 1002 from 35 to 55
		// after one accepted code.
		TaskUser.fresh("1001", "120");
		// getInviteCode answers for whoever is logged in, so it must run before the switch to
		// 1002.
		String code = RemoteImpl.getInstance().getInviteCode().getYaoqing();
		TaskUser.login("1002", "35");
		return code;
	}

	/** Types the code and taps the button; returns the toast or the answer dialog's text. */
	private static String submit(Activity a, int button, String code) throws Exception {
		// Clearing toasts and noting the current dialog means only an answer to this click can end
		// the wait.
		ShadowToast.reset();
		final Dialog before = ShadowDialog.getLatestDialog();
		((EditText) a.findViewById(R.id.et_invite_code)).setText(code);
		a.findViewById(button).performClick();
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				Dialog d = ShadowDialog.getLatestDialog();
				// && binds tighter than ||, so a toast ends the wait alone, while a dialog must be
				// new and a MyPublicDialog.
				return ShadowToast.getTextOfLatestToast() != null || d != before && d instanceof MyPublicDialog;
			}
		});
		// A toast wins when both exist; otherwise the answer is the new dialog's title view.
		return ShadowToast.getTextOfLatestToast() != null ? ShadowToast.getTextOfLatestToast()
				: ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString();
	}

	@Test
	public void showsMyCodeAndWhomIInvited_andCopiesTheCode() throws Exception {
		String code = codeOf1001();
		SubmitInviteActivity s = Robolectric.buildActivity(SubmitInviteActivity.class).setup().get();
		// This submission by 1002 creates the single invitee that 1001 sees below.
		assertEquals("恭喜您获得相应积分奖励", submit(s, R.id.tv_get, code));

		// login returns the Context used below for preferences and the clipboard.
		Context c = TaskUser.login("1001", "120");
		final InviteActivity a = Robolectric.buildActivity(InviteActivity.class).setup().get();
		final TextView num = (TextView) a.findViewById(R.id.tv_invite_num);
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				// The count text and the list row load separately, so both are waited for.
				return "邀请人数为:1人".equals(num.getText().toString()) && ((ListView) a.findViewById(R.id.lv_invite)).getChildCount() == 1;
			}
		});
		assertEquals(code, ((TextView) a.findViewById(R.id.tv_yours_code)).getText().toString());
		assertEquals("冰城雪花\n", Ui.texts(a.findViewById(R.id.lv_invite)));
		// Opening the invite screen also stores the code in preferences under inviteCode.
		assertEquals(code, SharedPreferenceUtil.getString(c, "inviteCode"));

		a.findViewById(R.id.btn_copy).performClick();
		assertEquals("已将邀请码复制到剪切板", ShadowToast.getTextOfLatestToast());
		// Reading the primary clip back proves the code was copied, not only that the toast
		// appeared.
		assertEquals(code, ((ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());

		TaskUser.login("1003", "0");
		final InviteActivity none = Robolectric.buildActivity(InviteActivity.class).setup().get();
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				// The zero text has spaces around the number, unlike the one-invitee text, so both
				// forms are checked as the screen writes them.
				return "邀请人数为: 0 人".equals(((TextView) none.findViewById(R.id.tv_invite_num)).getText().toString());
			}
		});
	}

	@Test
	public void entersAnInvitersCode_andBothGetPoints() throws Exception {
		String code = codeOf1001();
		final SubmitInviteActivity s = Robolectric.buildActivity(SubmitInviteActivity.class).setup().get();
		assertEquals("恭喜您获得相应积分奖励", submit(s, R.id.tv_get, code));
		// After success the field is disabled and the button reads as claimed, so a second submit
		// from this screen is blocked.
		assertFalse(s.findViewById(R.id.et_invite_code).isEnabled());
		assertEquals("已领取", ((TextView) s.findViewById(R.id.tv_get)).getText().toString());
		// One accepted code credits 20 points to each side: 35 to 55 and 120 to 140.
		assertEquals("55", TaskUser.points("1002"));
		assertEquals("140", TaskUser.points("1001"));

		// opened again, the screen shows the code entered, locked
		final SubmitInviteActivity again = Robolectric.buildActivity(SubmitInviteActivity.class).setup().get();
		// The reopened screen locks the field only after loading the earlier submission, hence the
		// wait.
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return !again.findViewById(R.id.et_invite_code).isEnabled();
			}
		});
		assertEquals(code, ((EditText) again.findViewById(R.id.et_invite_code)).getText().toString());
	}

	@Test
	public void refusesAnEmptyInvalidOrOwnCode_andACodeEnteredTwice() throws Exception {
		String code = codeOf1001();
		SubmitInviteActivity s = Robolectric.buildActivity(SubmitInviteActivity.class).setup().get();
		// A code of spaces counts as empty, so the input is trimmed before the check.
		assertEquals("邀请码不能为空", submit(s, R.id.tv_get, "  "));
		// A well-formed six-digit code that the server does not know is refused as invalid.
		assertEquals("邀请码无效,请输入正确的6位邀请码", submit(s, R.id.tv_get, "000000"));
		// The login is 1002 at this point, so this is 1002's own code.
		String own = RemoteImpl.getInstance().getInviteCode().getYaoqing();
		assertEquals("请不要填写自己的邀请码", submit(s, R.id.tv_get, own));
		// Refusals leave the field editable so the user can retry.
		assertTrue(s.findViewById(R.id.et_invite_code).isEnabled());

		// after registration (BindPhoneActivity): the code closes the screen; entered again it is refused
		RegistSubmitInviteActivity r = Robolectric.buildActivity(RegistSubmitInviteActivity.class).setup().get();
		assertEquals("恭喜您获得相应积分奖励", submit(r, R.id.btn_submitCode, code));
		// On the screen opened after registration, an accepted code finishes the screen.
		assertTrue(r.isFinishing());
		r = Robolectric.buildActivity(RegistSubmitInviteActivity.class).setup().get();
		// A second code from the same user is refused and 1002's points stay at 55.
		assertEquals("您已经领取过邀请奖励", submit(r, R.id.btn_submitCode, code));
		assertEquals("55", TaskUser.points("1002"));
		// The ignore button also finishes the screen without a code.
		r.findViewById(R.id.btn_ignore).performClick();
		assertTrue(r.isFinishing());
	}
}
