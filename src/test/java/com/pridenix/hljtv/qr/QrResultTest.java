/*
 * Tests QrStrResultActivity, opened with a scan's text in the captureResult extra. Copying puts
 * the text on the clipboard. Sharing first sends a logged-out user to LoginActivity; once USER_ID
 * is set, it shows a share panel whose choice is checked through a toast and the last log entry.
 * The go button appears only for text the screen accepts as a link, and it opens
 * QrUrlResultActivity with the same text.
 */
package com.pridenix.hljtv.qr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.TestServer;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.vip.LoginActivity;

import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pridenix.hljtv.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The result screen of a scan copies, shares and, for a link, goes to it. */
@RunWith(AppTestRunner.class)
public class QrResultTest {

	private Application app;

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.get();
	}

	@Before
	public void setUp() throws Exception {
		TestServer.get().reset();
		// -1 is the logged-out id, so the first share click in copyAndShareTheText hits the login
		// check.
		FlyApplication.USER_ID = "-1";
		app = RuntimeEnvironment.getApplication();
	}

	/** The result screen as the scanner and the history open it. */
	private QrStrResultActivity open(String result) {
		Intent i = new Intent(app, QrStrResultActivity.class).putExtra("captureResult", result);
		return Robolectric.buildActivity(QrStrResultActivity.class, i).setup().get();
	}

	@Test
	public void copyAndShareTheText() {
		QrStrResultActivity a = open("会议室 3楼");
		a.findViewById(R.id.copy_text_btn).performClick();
		assertEquals("复制文本成功！", ShadowToast.getTextOfLatestToast());
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("会议室 3楼", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		// sharing needs a login
		a.findViewById(R.id.share_text_btn).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// No alert dialog has been shown yet in this test, so null proves the logged-out click
		// opened only the login screen.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Setting the static id alone is enough to pass the login check; no login request is made.
		FlyApplication.USER_ID = "1001";
		a.findViewById(R.id.share_text_btn).performClick();
		AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
		// Item 2 is the panel's third row, and clickOnItem(2) picks that same row.
		assertEquals("SINA", panel.getListView().getAdapter().getItem(2).toString());
		shadowOf(panel).clickOnItem(2);
		assertEquals(a.getString(R.string.share_ok), ShadowToast.getTextOfLatestToast());
		// The outcome is read from the share service's log tag. Its latest entry must start with
		// the shared text followed by the app's suffix.
		List<ShadowLog.LogItem> shared = ShadowLog.getLogsForTag("UMSocialService");
		assertTrue(shared.get(shared.size() - 1).msg.startsWith("share to SINA: 会议室 3楼（来自黑龙江新闻扫一扫）"));
	}

	@Test
	public void onlyALinkOffersGo() {
		// without http:// or https://, or with a space, it is text
		for (String text : new String[] { "www.example.com", "http://m.example.com/a b" }) {
			// Each case is opened as a new screen, and each must get the text title and no go
			// button.
			QrStrResultActivity a = open(text);
			assertEquals("文本信息", ((TextView) a.findViewById(R.id.title_text)).getText().toString());
			assertEquals(View.GONE, a.findViewById(R.id.go_text_btn).getVisibility());
		}
		// An upper-case scheme still counts as a link, so the scheme check ignores case. The text
		// is passed on unchanged, not lower-cased.
		QrStrResultActivity a = open("HTTPS://m.example.com/news?id=5");
		assertEquals("网址", ((TextView) a.findViewById(R.id.title_text)).getText().toString());
		a.findViewById(R.id.go_text_btn).performClick();
		Intent go = shadowOf(app).getNextStartedActivity();
		assertEquals(QrUrlResultActivity.class.getName(), go.getComponent().getClassName());
		assertEquals("HTTPS://m.example.com/news?id=5", go.getStringExtra("captureResult"));
	}
}
