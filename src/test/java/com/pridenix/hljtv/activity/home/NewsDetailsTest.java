/*
 * Exercises the article screen against the test server. It covers the page, related news and hot
 * comments, a shared link with the invite code, collecting and uncollecting, the login gate, the
 * refusals after a failed load, and the audio dialog and video screen started from the page's
 * script interface. Each test resets the server, logs in as user 1001 and marks the network as
 * present. open waits for either a toast or related rows, so a failed load returns as soon as its
 * error toast shows. Collect state is read straight from the server through RemoteImpl, outside
 * the screen.
 */
package com.pridenix.hljtv.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pridenix.hljtv.AppTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.TestServer;
import com.pridenix.hljtv.Ui;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.vip.LoginActivity;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.SharedPreferenceUtil;
import com.pridenix.hljtv.widget.CommentDialog;
import com.pridenix.hljtv.widget.MyListview;
import com.pridenix.xmpp.push.utils.NetWorkUtil;

/** An article opened from a news row: the page, its related news and hot comments, its shared link, collecting, audio and video. */
@RunWith(AppTestRunner.class)
public class NewsDetailsTest {

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.get();
	}

	@Before
	public void setUp() throws Exception {
		// The reset keeps collect state from one test out of the next.
		TestServer.get().reset();
		FlyApplication.USER_ID = "1001";
		// Clearing the static no-network flag keeps the screen out of its no-network path.
		NetWorkUtil.NO_NETWORK = false;
	}

	/** NewsDetailsActivity as HomeLabelFramgent opens it, once its article has arrived. */
	static NewsDetailsActivity open(String objId) throws Exception {
		// Clearing toasts first lets the wait below tell a new toast from one left by an earlier
		// screen.
		ShadowToast.reset();
		Intent intent = new Intent(FlyApplication.context, NewsDetailsActivity.class).putExtra("objId", objId);
		final NewsDetailsActivity a = Robolectric.buildActivity(NewsDetailsActivity.class, intent).setup().get();
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				// A failed load shows a toast and leaves the related list empty, while a
				// successful one fills it. Either ends the wait.
				return ShadowToast.getLatestToast() != null
						|| ((MyListview) a.findViewById(R.id.lv_relative_news)).getAdapter().getCount() > 0;
			}
		});
		return a;
	}

	static String row(MyListview list, int i) {
		return Ui.texts(list.getAdapter().getView(i, null, list));
	}

	@Test
	public void articleShowsPageCommentCountRelatedNewsAndHotComments() throws Exception {
		NewsDetailsActivity a = open("101");
		// The count beside the comment input shows 3 for this article.
		assertEquals("3", ((TextView) a.findViewById(R.id.tv_right)).getText().toString());
		// The web view loads the article's page from the server by its id.
		assertTrue(shadowOf((WebView) a.findViewById(R.id.web)).getLastLoadedUrl().endsWith("/html/news/101"));
		MyListview related = (MyListview) a.findViewById(R.id.lv_relative_news);
		assertEquals(3, related.getAdapter().getCount());
		assertTrue(row(related, 0).startsWith("听新闻：黑龙江今年新增高标准农田一千万亩"));
		// the most liked comment first
		MyListview hot = (MyListview) a.findViewById(R.id.lv_hot_commend);
		assertEquals(3, hot.getAdapter().getCount());
		assertTrue(row(hot, 0).contains("每年都去听，今年的露天舞台很期待！"));

		// a related row opens that article
		related.performItemClick(null, 0, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(NewsDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("102", next.getStringExtra("objId"));

		// the link shared to QQ, with my invite code, opens the article
		SharedPreferenceUtil.saveString(a, "inviteCode", "892897");
		a.findViewById(R.id.share_btn).performClick();
		// Item 3 of the share list sends to QQ. The share call is logged under the UMSocialService
		// tag, with fields split by " | ", and the third field is the link.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		List<ShadowLog.LogItem> shares = ShadowLog.getLogsForTag("UMSocialService");
		String link = shares.get(shares.size() - 1).msg.split(" \\| ")[2];
		assertTrue(link, link.endsWith("/html/news/101?share=1&code=892897"));
		// Fetching the link with a plain HTTP request checks that the server serves the shared
		// address.
		assertEquals(200, ((HttpURLConnection) new URL(link).openConnection()).getResponseCode());
	}

	@Test
	public void collectAndUncollectAreStoredOnTheServer() throws Exception {
		NewsDetailsActivity a = open("101");
		a.findViewById(R.id.collect_btn).performClick();
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return ShadowToast.getLatestToast() != null;
			}
		});
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.newsdetail_inputblock_btn_like_selected,
				shadowOf(((ImageView) a.findViewById(R.id.collect_btn)).getDrawable()).getCreatedFromResId());
		// The server reports 1 for a collected article.
		assertEquals("1", RemoteImpl.getInstance().getNewsInfoDetailNew("101", "1001").getIsCollect());

		// opened again, the article shows as collected, and a tap takes it back
		a = open("101");
		ShadowToast.reset();
		a.findViewById(R.id.collect_btn).performClick();
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return ShadowToast.getLatestToast() != null;
			}
		});
		assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
		assertEquals("0", RemoteImpl.getInstance().getNewsInfoDetailNew("101", "1001").getIsCollect());
	}

	@Test
	public void collectingNeedsALoginAndAFailedLoadLeavesNothingToShare() throws Exception {
		// User id -1 counts as logged out, so the collect tap opens the login screen instead of
		// calling the server.
		FlyApplication.USER_ID = "-1";
		NewsDetailsActivity a = open("101");
		a.findViewById(R.id.collect_btn).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		FlyApplication.USER_ID = "1001";
		// Collect state stays 0 because nothing was sent.
		assertEquals("0", RemoteImpl.getInstance().getNewsInfoDetailNew("101", "1001").getIsCollect());

		// an article that is gone: the server's message, then share and comments refuse
		a = open("999");
		assertEquals("该新闻不存在或已删除", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.share_btn).performClick();
		// With no article loaded, sharing, tapping the comment count and posting a comment each
		// answer with the general failure toast.
		assertEquals("服务器都去哪了", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		a.findViewById(R.id.tv_right).performClick();
		assertEquals("服务器都去哪了", ShadowToast.getTextOfLatestToast());
		// The comment-count tap opens no screen.
		assertNull(shadowOf(a).getNextStartedActivity());
		ShadowToast.reset();
		a.findViewById(R.id.show_edit_btn).performClick();
		((CommentDialog) ShadowDialog.getLatestDialog()).getDialogEdit().setText("好");
		ShadowDialog.getLatestDialog().findViewById(R.id.comment_ok).performClick();
		assertEquals("服务器都去哪了", ShadowToast.getTextOfLatestToast());
	}

	/** Calls the page's script interface as the WebView does: on its bridge thread, not the UI thread. */
	private static void callPage(final Object js, final String method, final String arg) throws Exception {
		// The interface method runs on its own thread, which the test joins. The main looper then
		// runs, so any work posted back to the UI thread is done before the checks.
		Thread bridge = new Thread() {
			public void run() {
				try {
					js.getClass().getMethod(method, String.class).invoke(js, arg);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		};
		bridge.start();
		bridge.join();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The clip the article's player holds. */
	private static DataSource clip(NewsDetailsActivity a) {
		// Reads the screen's private mediaPlayer field to see which clip the player was given.
		MediaPlayer player = ReflectionHelpers.getField(a, "mediaPlayer");
		return shadowOf(player).getDataSource();
	}

	@Test
	public void thePageStartsTheAudioDialogOrTheVideoScreen() throws Exception {
		String voice = "http://127.0.0.1:" + TestServer.get().port() + "/files/audio/102.mp3";
		// Registering a one-second clip lets the shadow player prepare and play this address.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(1000, 0));
		final NewsDetailsActivity a = open("102");
		Object js = shadowOf((WebView) a.findViewById(R.id.web)).getJavascriptInterface("android_js");
		callPage(js, "voiceUrl", voice);
		Dialog listen = ShadowDialog.getLatestDialog();
		assertTrue(listen.isShowing());
		final ImageView playing = (ImageView) listen.findViewById(R.id.tv_listen);
		assertEquals("听新闻：黑龙江今年新增高标准农田一千万亩", ((TextView) listen.findViewById(R.id.tv_listen_title)).getText().toString());
		// Each check advances the clock by 100 ms until the dialog's icon has turned to pause.
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				// the icon changes half a second after the start
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				return shadowOf(playing.getDrawable()).getCreatedFromResId() == R.drawable.newsdetail_dialog_btn_pause;
			}
		});
		// a tap pauses
		playing.performClick();
		// Pausing swaps the icon back to start straight away.
		assertEquals(R.drawable.newsdetail_dialog_btn_start, shadowOf(playing.getDrawable()).getCreatedFromResId());
		// another clip on the page plays from its start
		final String other = "http://127.0.0.1:" + TestServer.get().port() + "/files/audio/101.mp3";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(other), new ShadowMediaPlayer.MediaInfo(1000, 0));
		callPage(js, "voiceUrl", other);
		// The dialog's icon is fetched again after the second call, and the wait then checks it.
		final ImageView second = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_listen);
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				return shadowOf(second.getDrawable()).getCreatedFromResId() == R.drawable.newsdetail_dialog_btn_pause;
			}
		});
		// The player's data source is now the second clip.
		assertEquals(DataSource.toDataSource(other), clip(a));

		// Calls videoUrl on the test thread. It starts the video screen and passes the address
		// under url.
		js.getClass().getMethod("videoUrl", String.class).invoke(js, "http://127.0.0.1/files/video/104.mp4");
		Intent video = shadowOf(a).getNextStartedActivity();
		assertEquals(VideoHActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("http://127.0.0.1/files/video/104.mp4", video.getStringExtra("url"));
		VideoHActivity player = Robolectric.buildActivity(VideoHActivity.class, video).setup().get();
		// The video screen shows the article's title.
		assertEquals("听新闻：黑龙江今年新增高标准农田一千万亩", ((TextView) player.findViewById(R.id.title_text)).getText().toString());

		// an address that is no mp3 is refused
		final NewsDetailsActivity b = open("102");
		js = shadowOf((WebView) b.findViewById(R.id.web)).getJavascriptInterface("android_js");
		// A .wav address gets the audio-address error toast instead of playing.
		callPage(js, "voiceUrl", "http://127.0.0.1/files/audio/102.wav");
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return "音频地址错误".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}
}
