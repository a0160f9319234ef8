/*
 * Drives FloorCommentActivity against the test API server. Each test opens the screen for an
 * object type and id and waits for the adapter's first page. It then reads rows as text through
 * Ui.texts, or acts on views and waits for the resulting toast, row count or server state. setUp
 * resets the server and logs in as user 1002 with a stored nickname, so new posts show under that
 * name. Server-side effects are confirmed by calling RemoteImpl directly, which talks to the same
 * server.
 */
package com.pridenix.hljtv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pridenix.hljtv.AppTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.TestServer;
import com.pridenix.hljtv.Ui;
import com.pridenix.hljtv.activity.vip.LoginActivity;
import com.pridenix.hljtv.adapter.FloorCommentAdapter;
import com.pridenix.hljtv.beans.CommentFloorVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.SharedPreferenceUtil;
import com.pridenix.hljtv.widget.CommentDialog;
import com.pridenix.hljtv.widget.floorview.FloorView;

/** Reading the floor comments of an object, posting and replying, acting on a comment (like, collect, copy, share, report). */
@RunWith(AppTestRunner.class)
public class CommentFloorTest {

	/**
	 * Set by open and used by every helper, so each test calls open before anything else.
	 */
	private FloorCommentActivity screen;
	private ListView list;

	@BeforeClass
	public static void startServer() throws Exception {
		// The server starts once per class loader. Getting it before any test loads the app's
		// connection code is what points the app at it.
		TestServer.get();
	}

	@Before
	public void setUp() throws Exception {
		// Resetting before each test keeps one test's comments, likes and reports out of the next
		// test's data.
		TestServer.get().reset();
		// A logged-in user. The login-check test sets -1 instead.
		FlyApplication.USER_ID = "1002";
		SharedPreferenceUtil.saveString(FlyApplication.context, "nickName", "冰城雪花");
	}

	/** FloorComment as the clue detail, NewsDetails or the message board open it. */
	private void open(String objType, String objId, String title) throws Exception {
		Intent intent = new Intent(FlyApplication.context, FloorCommentActivity.class);
		intent.putExtra("objType", objType);
		intent.putExtra("objId", objId);
		intent.putExtra("title", title);
		screen = Robolectric.buildActivity(FloorCommentActivity.class, intent).setup().get();
		list = (ListView) screen.findViewById(R.id.comment_listview);
		// Object 2 starts with no comments, so the first page may be empty. -1 accepts any loaded
		// page, whatever its size.
		waitForRows(-1);
	}

	/** Waits for the list to hold n rows (-1: for its first page). */
	private void waitForRows(final int n) throws Exception {
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				ArrayList<CommentFloorVo> rows = ((FloorCommentAdapter) list.getAdapter()).getData();
				// A null data list counts as not yet loaded. Any non-null list, even an empty one,
				// counts as loaded when n is negative.
				return rows != null && (n < 0 || rows.size() == n);
			}
		});
		// One more idle runs posted layout work before tests reach rows through getChildAt.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts row i shows. */
	private String row(int i) {
		// A null convertView makes the adapter build a fresh row, independent of what the list has
		// laid out. Section headers such as the hot and newest titles are part of the row text.
		return Ui.texts(list.getAdapter().getView(i, null, list));
	}

	/** The comment dialog, opened from the bottom bar or a comment's menu, with the text sent. */
	private void send(View opener, String text) {
		opener.performClick();
		// Advancing the main looper's clock by 150 ms runs delayed work posted by the click, so
		// the comment dialog exists before it is fetched.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
		CommentDialog dialog = (CommentDialog) ShadowDialog.getLatestDialog();
		dialog.getDialogEdit().setText(text);
		// The OK click is where empty text, length and login are checked before anything is sent.
		dialog.findViewById(R.id.comment_ok).performClick();
	}

	/** Taps a comment's text: its menu opens on it. */
	private void menu(int row) {
		// getChildAt only counts laid-out rows, so the row must be on screen. The tap opens the
		// action menu, whose entries are the screen's ll fields.
		list.getChildAt(row).findViewById(R.id.floor_content).performClick();
	}

	@Test
	public void commentsShowHotThenNewestWithTheirQuotedFloors() throws Exception {
		open("5", "1", "中央大街一处井盖松动");
		assertEquals("评论", screen.titleView.getText().toString());
		// hot: 5 (4 likes), 6 (2 likes); newest: 7, 6, 5
		assertEquals(5, list.getAdapter().getCount());
		// Row 0 starts the hot section: the section title, the author, the like count 4, then the
		// text.
		assertTrue(row(0), row(0).startsWith("热门评论\n冰城雪花\n4\n"));
		assertTrue(row(2), row(2).startsWith("最新评论\n龙江小记者\n"));
		// Row 2, the first newest comment, quotes two earlier floors. They appear as two FloorView
		// children, and the row's own text comes last.
		FloorView floors = (FloorView) list.getAdapter().getView(2, null, list).findViewById(R.id.floorview);
		assertEquals(View.VISIBLE, floors.getVisibility());
		assertEquals(2, floors.getChildCount());
		assertTrue(row(2), row(2).contains("路过时确实听到响声，晚上更危险。") && row(2).endsWith("谢谢大家，修好了我再来更新。\n"));
	}

	@Test
	public void aPostedCommentAndAReplyShowInTheListReadAfterThem() throws Exception {
		open("5", "2", "江北湿地发现大批白鹭");
		// Object 2 starts with no comments, so the first post makes the only row.
		assertEquals(0, list.getAdapter().getCount());
		send(screen.findViewById(R.id.show_dialog_btn), "白鹭回来了，说明湿地保护得好。");
		waitForRows(1);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		assertTrue(row(0), row(0).endsWith("评论\n冰城雪花\n0\n白鹭回来了，说明湿地保护得好。\n"));

		// Switching to user 1001 with another nickname makes the reply's author differ from that
		// of the comment it quotes.
		FlyApplication.USER_ID = "1001";
		SharedPreferenceUtil.saveString(FlyApplication.context, "nickName", "龙江小记者");
		menu(0);
		// llReply opens the same comment dialog as the bottom bar, but as a reply to row 0.
		send(screen.llReply, "周末去拍照！");
		// The reply becomes a new row at the top, so the list holds two rows.
		waitForRows(2);
		assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
		assertTrue(row(0), row(0).contains("评论\n龙江小记者\n") && row(0).endsWith("周末去拍照！\n"));
		assertTrue(row(0), row(0).contains("白鹭回来了，说明湿地保护得好。"));
		// Reads page 1, 10 per page, straight from the server. The reply's content is the new
		// text, and its first quoted floor is the original comment.
		CommentFloorVo reply = RemoteImpl.getInstance().getNewReviewsN("5", "2", "1", "10").getPage().getResult().get(0);
		assertEquals("周末去拍照！", reply.getComment().getContent());
		assertEquals("白鹭回来了，说明湿地保护得好。", reply.getReplys().get(0).getContent());
	}

	@Test
	public void aCommentIsLikedCollectedCopiedAndReported() throws Exception {
		open("12", "201", "图集：五大连池火山地貌航拍");
		list.getChildAt(0).findViewById(R.id.ll_floor_zan_count).performClick();
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				// One like from this user makes row 0 show 7, and the server's first comment must
				// hold the same count.
				return ((TextView) list.getChildAt(0).findViewById(R.id.floor_zan_count)).getText().toString().equals("7");
			}
		});
		assertEquals("7", RemoteImpl.getInstance().getNewReviewsN("12", "201", "1", "10").getList().get(0).getComment().getLikeCount());
		list.getChildAt(0).findViewById(R.id.ll_floor_zan_count).performClick();
		// A second like of the same comment is answered with the already-liked toast.
		waitForToast("您已经赞过了");

		menu(0);
		screen.llCollect.performClick();
		waitForToast("收藏成功");

		menu(0);
		// Copy makes no server call, so its toast is read at once. The clipboard must hold the
		// comment's own text.
		screen.llCopy.performClick();
		assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());
		ClipboardManager clip = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("火山地貌太震撼了，想去实地看看。", clip.getPrimaryClip().getItemAt(0).getText().toString());

		menu(0);
		screen.llShare.performClick();
		// Share opens a sheet with six targets.
		assertEquals(6, ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_share)).getAdapter().getCount());

		menu(0);
		// A report is made by choosing a reason after llWarning. A second reason for the same
		// comment is answered with the already-reported toast.
		screen.llWarning.performClick();
		screen.tvSwindle.performClick();
		waitForToast("举报成功，我们会尽快处理");
		screen.tvYellow.performClick();
		waitForToast("您已经举报过了");
	}

	/**
	 * These toasts follow a server round trip, so the helper waits for the text instead of
	 * asserting it straight away.
	 */
	private static void waitForToast(final String text) throws Exception {
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void aMessageLeftOnTheBoardIsReadBack() throws Exception {
		open("13", "13", null);
		// Object type 13 is the message board, opened with a null title. The screen's title
		// switches to the board title instead of the comments title.
		assertEquals("留言", screen.titleView.getText().toString());
		// hot: 9, 10; newest: 11, 10, 9
		assertTrue(row(0), row(0).endsWith("希望节目多播一些本地民生新闻。\n"));
		send(screen.findViewById(R.id.show_dialog_btn), "留言板很方便");
		// Five rows before (two hot, three newest) plus the new message make six. The new message
		// is the first newest row, row 2, right after the two hot rows.
		waitForRows(6);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		assertEquals("最新评论\n冰城雪花\n0\n留言板很方便\n", row(2));
	}

	@Test
	public void textIsCheckedBeforeLoginAndOnlyCopyNeedsNoLogin() throws Exception {
		// -1 is the logged-out user id.
		FlyApplication.USER_ID = "-1";
		open("4", "101", "哈尔滨之夏音乐会开幕 百场演出连演两月");
		View bar = screen.findViewById(R.id.show_dialog_btn);
		// Empty text is rejected with the fill-in toast.
		send(bar, "");
		assertEquals("请填写评论内容", ShadowToast.getTextOfLatestToast());
		StringBuilder longText = new StringBuilder();
		// 141 characters, one over the 140 limit, get the length toast and start no activity. The
		// text is therefore checked before login.
		for (int i = 0; i < 141; i++) {
			longText.append('字');
		}
		((CommentDialog) ShadowDialog.getLatestDialog()).getDialogEdit().setText(longText);
		ShadowDialog.getLatestDialog().findViewById(R.id.comment_ok).performClick();
		assertEquals("只能输入140个字哦! 亲", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen).getNextStartedActivity());
		((CommentDialog) ShadowDialog.getLatestDialog()).getDialogEdit().setText("好");
		ShadowDialog.getLatestDialog().findViewById(R.id.comment_ok).performClick();
		// A valid text from a logged-out user opens LoginActivity instead of posting.
		assertLogin();

		list.getChildAt(0).findViewById(R.id.ll_floor_zan_count).performClick();
		assertLogin();
		// The menu is reopened for each action. Collect, report and reply each send a logged-out
		// user to login.
		for (int i = 0; i < 3; i++) {
			menu(0);
			(i == 0 ? screen.llCollect : i == 1 ? screen.llWarning : screen.llReply).performClick();
			assertLogin();
		}
		menu(0);
		screen.llCopy.performClick();
		assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());
		// Copy needs no login: it shows its toast and starts nothing.
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	private void assertLogin() {
		// Takes the next started activity off the shadow's queue, so consecutive checks each see
		// their own start.
		assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
