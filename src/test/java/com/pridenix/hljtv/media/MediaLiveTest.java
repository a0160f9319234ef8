/*
 * Tests the live tab of MainActivity and DirectActivity, which shows one live with its messages,
 * comments and recommendations. Each test resets the server and logs in as 1001 through both the
 * static field and the preferences. Comments are sent through the edit box's send action and
 * checked in both the list and the server's data. The last test covers the box's rules: empty
 * content, the emoji length limit, replies to replies, and a logged-out send.
 */
package com.pridenix.hljtv.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
import com.pridenix.hljtv.activity.MainActivity;
import com.pridenix.hljtv.activity.direct.DirectActivity;
import com.pridenix.hljtv.activity.vip.LoginActivity;
import com.pridenix.hljtv.beans.CommendResule;
import com.pridenix.hljtv.beans.NewReviewsVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.SharedPreferenceUtil;

/** The lives, watching one, commenting and replying in it. */
@RunWith(AppTestRunner.class)
public class MediaLiveTest {

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.get();
	}

	@Before
	public void setUp() throws Exception {
		// Resets the server so each test starts from its two seeded comments for live 701.
		TestServer.get().reset();
		// logged in as 1001, as MainActivity reads it from the preferences
		FlyApplication.USER_ID = "1001";
		SharedPreferenceUtil.saveString(FlyApplication.context, "userId", "1001");
		SharedPreferenceUtil.saveString(FlyApplication.context, "nickName", "龙江小记者");
	}

	/**
	 * Matches against all texts in the window, so the condition holds wherever on screen the text
	 * appears.
	 */
	private static Ui.Condition showing(final DirectActivity a, final String text) {
		return new Ui.Condition() {
			public boolean holds() {
				return Ui.texts(a.getWindow().getDecorView()).contains(text);
			}
		};
	}

	/** As DirectPlayFragment opens a row of the list; the comment page selected. */
	private static DirectActivity watch(String id, String title, String keyword) throws Exception {
		Intent i = new Intent();
		i.putExtra("tittle", title);
		i.putExtra("id", id);
		i.putExtra("keyword", keyword);
		DirectActivity a = Robolectric.buildActivity(DirectActivity.class, i).setup().get();
		// The screen's page buttons reuse the btn_today_top and btn_week_top ids; here
		// btn_today_top selects the comments.
		a.findViewById(R.id.btn_today_top).performClick();
		// The expected text is a seeded comment, so the wait ends once the comments have loaded.
		Ui.waitUntil(showing(a, "夏天也能看冰雕，太棒了"));
		return a;
	}

	private static Ui.Condition rows(final DirectActivity a, final int n) {
		return new Ui.Condition() {
			public boolean holds() {
				// Counts the adapter's rows, which include comments not yet laid out as children.
				return ((ListView) a.findViewById(R.id.lv_watching)).getAdapter().getCount() == n;
			}
		};
	}

	private static void send(DirectActivity a, String text) {
		EditText edit = (EditText) a.findViewById(R.id.edit);
		edit.setText(text);
		// onEditorAction with IME_ACTION_SEND runs the box's editor action listener just as the
		// keyboard's send key would.
		edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
	}

	private static void longPress(DirectActivity a, int row) {
		ListView list = (ListView) a.findViewById(R.id.lv_watching);
		// Calls the long-click listener directly, with the row's child view as the clicked view;
		// the list must already be laid out, or getChildAt returns null.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, 0);
	}

	private static NewReviewsVo comments() throws Exception {
		// Reads the comments of live 701 for user 1001, page 1 of 10, from the server; the tests
		// take index 0 as the newest comment.
		return RemoteImpl.getInstance().getNewReviews(false, "1", "10", "11", "701", "1001");
	}

	@Test
	public void liveTabListsTheLivesAndALiveShowsViewersMessagesAndRecommendations() throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Index 3 selects the live tab; the wait below ends once a title from its data is on
		// screen.
		main.changeFragment(3);
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return Ui.texts(main.getWindow().getDecorView()).contains("亚布力滑雪节精彩回顾");
			}
		});
		String shown = Ui.texts(main.getWindow().getDecorView());
		assertTrue(shown, shown.contains("直播\n直播中\n冰雪大世界夏季冰雪馆开馆直播\n"));
		assertTrue(shown, shown.contains("松花江哈尔滨段防汛一线直击\n重大事件\n"));
		assertTrue(shown, shown.contains("即将开始\n"));

		ListView list = (ListView) main.findViewById(R.id.lv_direct_homepage);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent row = shadowOf(main).getNextStartedActivity();
		assertEquals(DirectActivity.class.getName(), row.getComponent().getClassName());
		// the top picture opens the first live too, with the same keyword
		main.findViewById(R.id.iv_direct_tittle_pic).performClick();
		Intent opened = shadowOf(main).getNextStartedActivity();
		// The top picture and the first row give the same id and keyword, so both open the same
		// live.
		assertEquals(row.getStringExtra("id"), opened.getStringExtra("id"));
		assertEquals(row.getStringExtra("keyword"), opened.getStringExtra("keyword"));

		final DirectActivity a = Robolectric.buildActivity(DirectActivity.class, opened).setup().get();
		Ui.waitUntil(showing(a, "馆内常年保持零下五度，游客入馆前需换上防寒服。"));
		assertEquals("1286", ((TextView) a.findViewById(R.id.tv_direct_peoples_nums)).getText().toString());
		String live = Ui.texts(a.getWindow().getDecorView());
		assertTrue(live, live.contains("冰雪大世界夏季冰雪馆开馆直播\n在线人数:\n1286\n直播\n围观\n推荐\n"));
		assertTrue(live, live.contains("各位网友好，冰雪大世界夏季冰雪馆开馆直播现在开始！"));
		// the host's two messages and my own
		assertEquals(3, ((ListView) a.findViewById(R.id.lv_live_show)).getAdapter().getCount());

		a.findViewById(R.id.btn_week_top).performClick();
		Ui.waitUntil(showing(a, "亚布力滑雪节精彩回顾"));
		// The recommendations page shows one live but not this other title.
		assertTrue(!Ui.texts(a.getWindow().getDecorView()).contains("金婚老人讲述相守五十年"));
	}

	@Test
	public void commentAndReplyAppearInTheLive() throws Exception {
		final DirectActivity a = watch("701", "冰雪大世界夏季冰雪馆开馆直播", "冰雪");
		send(a, "冰雕真漂亮");
		// Three rows: the two seeded comments and the new one.
		Ui.waitUntil(rows(a, 3));
		assertEquals("", ((EditText) a.findViewById(R.id.edit)).getText().toString());
		// Index 0 is the newest comment, so it is the one just sent.
		CommendResule mine = comments().getPage().getResult().get(0);
		assertEquals("冰雕真漂亮", mine.getCContent());
		assertEquals("1001", mine.getCUserId());

		// reply to it: the new comment is the first row
		longPress(a, 0);
		a.btnReply.performClick();
		EditText edit = (EditText) a.findViewById(R.id.edit);
		// The hint names the author of the row being replied to.
		assertEquals("对龙江小记者回复: ", edit.getHint().toString());
		// a tap on the list leaves reply mode and keeps the draft aside; the reply button takes it up again
		edit.setText("谢谢");
		ListView list = (ListView) a.findViewById(R.id.lv_watching);
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(a.getString(R.string.sayMore), edit.getHint().toString());
		assertEquals("", edit.getText().toString());
		a.btnReply.performClick();
		assertEquals("谢谢", edit.getText().toString());
		// The text is set again, but to the same draft the reply button brought back.
		send(a, "谢谢");
		Ui.waitUntil(rows(a, 4));
		// A reply is shown as its own text, then " // ", the replied-to author and that comment's
		// text.
		assertTrue(Ui.texts(a.findViewById(R.id.lv_watching)).contains("谢谢 // 龙江小记者: 冰雕真漂亮"));
		CommendResule reply = comments().getPage().getResult().get(0);
		// A reply has level "2", keeps its parent's cache sign, and records the replied-to user as
		// well as its author, both 1001 here.
		assertEquals("2", reply.getRootLev());
		assertEquals(mine.getCacheSign(), reply.getCacheSign());
		assertEquals("1001", reply.getRUserId());
		assertEquals("1001", reply.getCUserId());
	}

	@Test
	public void commentBoxChecksLoginContentLengthAndReplyLevel() throws Exception {
		DirectActivity a = watch("701", "冰雪大世界夏季冰雪馆开馆直播", "冰雪");
		EditText edit = (EditText) a.findViewById(R.id.edit);

		send(a, "");
		// An empty box is refused with the no_content toast before anything is sent.
		assertEquals(a.getString(R.string.no_content), ShadowToast.getTextOfLatestToast());

		// an emoji is added below 137 characters only
		GridView emoji = (GridView) ((LinearLayout) a.findViewById(R.id.linearlayout_biaoqing)).getChildAt(0);
		// new char[136] holds 136 NUL characters; replacing them all gives a 136-character string.
		String text = new String(new char[136]).replace('\0', '好');
		edit.setText(text);
		emoji.performItemClick(null, 0, 0);
		// At 136 characters the emoji is added as the four characters "[微笑]", so the box reaches
		// 140.
		assertEquals(text + "[微笑]", edit.getText().toString());
		edit.setText(text + "好");
		emoji.performItemClick(null, 0, 0);
		assertEquals("已超过字数限制", ShadowToast.getTextOfLatestToast());
		// At 137 characters the emoji is refused and the text keeps its 137 characters.
		assertEquals(137, edit.getText().length());

		// the seeded reply is the first row
		longPress(a, 0);
		a.btnReply.performClick();
		// The first seeded row is itself a reply, and replying to a reply is refused with this
		// toast.
		assertEquals("回复的内容不能进行回复", ShadowToast.getTextOfLatestToast());

		// logged out, sending opens the login
		FlyApplication.USER_ID = "-1";
		// Logged out, the send opens the login screen instead of posting.
		send(a, "冰雕真漂亮");
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Still only the two seeded comments, so nothing reached the server.
		assertEquals(2, comments().getPage().getResult().size());
	}
}
