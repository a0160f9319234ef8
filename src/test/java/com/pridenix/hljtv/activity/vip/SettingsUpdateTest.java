/*
 * Tests the update check from the settings screen against the version name in the server's "home"
 * data, which each test sets as needed. check() opens a fresh SetActivity, taps the update row and
 * waits for one of two answers: a toast, or a new dialog holding update_ok. It returns that
 * dialog, or null when a toast appeared. If a newer version is offered and storage is mounted,
 * update_ok enqueues a DownloadManager request. Once hljtv.apk already exists in external storage,
 * update_ok starts an install intent instead. If the card is removed, a toast blocks the download.
 */
package com.pridenix.hljtv.activity.vip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pridenix.hljtv.R;
import com.pridenix.hljtv.TestServer;
import com.pridenix.hljtv.Ui;

import java.io.File;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pridenix.hljtv.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Checking for an update from the settings screen. */
@RunWith(AppTestRunner.class)
public class SettingsUpdateTest {

	private Application app;

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.get();
	}

	@Before
	public void setUp() throws Exception {
		// Restores the server's home data, so a version set through serverVersion lasts for one
		// test only.
		TestServer.get().reset();
		app = RuntimeEnvironment.getApplication();
	}

	/** The stand-in server offers this version. */
	private static void serverVersion(String name) throws Exception {
		((JSONObject) TestServer.get().data("home")).getJSONObject("version").put("versionName", name);
	}

	/** Taps 检查更新 and waits for the answer: the update dialog, or null after a toast. */
	private Dialog check() throws Exception {
		final SetActivity set = Robolectric.buildActivity(SetActivity.class, new Intent(app, SetActivity.class)).setup().get();
		// Clears toasts left by building the screen or by an earlier check, so the toast count
		// below reflects only this tap.
		ShadowToast.reset();
		// Remembers the dialog that was latest before the tap, so an update dialog left by an
		// earlier check is not taken as this answer.
		final Dialog waiting = ShadowDialog.getLatestDialog();
		set.findViewById(R.id.rl_update).performClick();
		Ui.waitUntil(new Ui.Condition() {
			@Override
			public boolean holds() {
				Dialog d = ShadowDialog.getLatestDialog();
				// A new dialog counts only if it contains update_ok. Any other dialog that is
				// latest at the time keeps the wait going.
				return ShadowToast.shownToastCount() > 0 || (d != waiting && d.findViewById(R.id.update_ok) != null);
			}
		});
		// A toast wins: if any toast was shown, the answer is null even when a dialog also
		// appeared.
		return ShadowToast.shownToastCount() > 0 ? null : ShadowDialog.getLatestDialog();
	}

	@Test
	public void aNewerVersionIsDownloadedAndInstalled() throws Exception {
		serverVersion("2.0");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Dialog d = check();
		// The title is built from a fixed prefix plus the server's version name, here "2.0".
		assertEquals("发现新版本：V2.0", ((TextView) d.findViewById(R.id.update_version)).getText().toString());
		assertEquals("1. 新增收听新闻栏目\n2. 优化新闻详情阅读体验\n3. 修复已知问题",
				((TextView) d.findViewById(R.id.update_content)).getText().toString());
		// the download goes to the card's top folder, which DownloadManager takes up to Android 9
		int sdk = Build.VERSION.SDK_INT;
		// SDK_INT is forced to 28 for the click only. The finally block restores it, so later code
		// sees the real level even if the click throws.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
		try {
			d.findViewById(R.id.update_ok).performClick();
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
		DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(dm).getRequestCount());
		// The id of the enqueued download is read from default preferences under "downloadIdsdfs",
		// with -1 if it is absent.
		DownloadManager.Request r = shadowOf(dm).getRequest(PreferenceManager.getDefaultSharedPreferences(app).getLong("downloadIdsdfs", -1));
		// The request points at the test server's port and at the package path it serves.
		assertEquals(TestServer.get().port(), shadowOf(r).getUri().getPort());
		assertEquals("/files/hljtv.apk", shadowOf(r).getUri().getPath());
		assertEquals("黑龙江新闻新版本", shadowOf(r).getTitle().toString());

		// once the package is on the card, the same choice installs it
		File apk = new File(Environment.getExternalStorageDirectory(), "hljtv.apk");
		apk.createNewFile();
		// With the file present, the same button starts an install instead of a download, so the
		// request count stays at 1.
		check().findViewById(R.id.update_ok).performClick();
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());
		assertEquals(1, shadowOf(dm).getRequestCount());
	}

	@Test
	public void theSameVersionIsTheLatestAndNoCardNoDownload() throws Exception {
		// The server's own version matches the app's 1.0, so the answer is a toast and check()
		// returns null.
		assertEquals(null, check());
		assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());

		serverVersion("2.0");
		// With the card removed, the download is refused before DownloadManager is reached, which
		// leaves zero requests.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		check().findViewById(R.id.update_ok).performClick();
		assertEquals("请先安装sd存储卡", ShadowToast.getTextOfLatestToast());
		DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(0, shadowOf(dm).getRequestCount());
	}
}
