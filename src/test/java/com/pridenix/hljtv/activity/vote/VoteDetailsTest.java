/*
 * Tests VoteDetailsActivity opened with the three string extras the candidate list passes:
 * candidate id, isCanVote and isVote. open() builds the screen and advances the main looper in 100
 * ms steps until the web view becomes visible. Votes and comments go to the test server. The
 * checks read results back through RemoteImpl against the same server, so the stored state is what
 * is verified. Each test starts from reset data with user 1001 and a nickname stored in
 * preferences. One test clears the global user id to reach the login gate.
 */
package com.pridenix.hljtv.activity.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pridenix.hljtv.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.TestServer;
import com.pridenix.hljtv.Ui;
import com.pridenix.hljtv.activity.FloorCommentActivity;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.vip.LoginActivity;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.SharedPreferenceUtil;
import com.pridenix.hljtv.widget.CommentDialog;

/** A candidate's page; voting for it and commenting on it. */
@RunWith(AppTestRunner.class)
public class VoteDetailsTest {

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.get();
	}

	@Before
	public void setUp() throws Exception {
		TestServer.get().reset();
		// The user is set both in the global field and in stored preferences.
		FlyApplication.USER_ID = "1001";
		SharedPreferenceUtil.saveString(RuntimeEnvironment.getApplication(), "userId", "1001");
		SharedPreferenceUtil.saveString(RuntimeEnvironment.getApplication(), "nickName", "龙江小记者");
	}

	/** Opened as VoteListActivity opens it; waits for the page (shown 500 ms after it loads). */
	private static VoteDetailsActivity open(String id, String isCanVote, String isVote) throws Exception {
		Intent i = new Intent();
		i.putExtra("id", id);
		i.putExtra("isCanVote", isCanVote);
		i.putExtra("isVote", isVote);
		final VoteDetailsActivity a = Robolectric.buildActivity(VoteDetailsActivity.class, i).setup().get();
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				// Each poll moves the looper clock forward 100 ms, so the delayed reveal of the
				// page runs without real waiting.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				return a.findViewById(R.id.webview).getVisibility() == View.VISIBLE;
			}
		});
		return a;
	}

	private static void waitForToast(final String text) throws Exception {
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				// Only the latest toast is compared. A matching toast that another one has
				// replaced does not satisfy the wait.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	private static void send(String text) {
		// Clears toasts so the checks that follow see only what this send produces.
		ShadowToast.reset();
		// The latest dialog must be the CommentDialog opened just before, or the cast fails.
		CommentDialog d = (CommentDialog) ShadowDialog.getLatestDialog();
		d.getDialogEdit().setText(text);
		d.findViewById(R.id.comment_ok).performClick();
	}

	@Test
	public void showsTheCandidateVotesAndComments() throws Exception {
		VoteDetailsActivity a = open("101", "1", "0");
		// This is the HTML handed to loadDataWithBaseURL. The image src starting with the local
		// server address shows that image paths point at the server host.
		String page = shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.startsWith("<p>王秀兰老师在大兴安岭深处的村小任教二十年。</p><img src=\"http://127.0.0.1:"));
		TextView vote = (TextView) a.findViewById(R.id.tv_vote_btn);
		// With isCanVote "1" and isVote "0", the button offers a vote.
		assertEquals("我要投票", vote.getText().toString());

		vote.performClick();
		waitForToast("投票成功！");
		// Reading the list back through RemoteImpl shows the first candidate at 87 after the vote.
		assertEquals("87", RemoteImpl.getInstance().voteList("0", "10", "1", "1001").getLists().get(0).getNums());
		ShadowToast.reset();
		vote.performClick();
		// This toast is checked with no wait, so the screen refuses its own second vote without
		// asking the server.
		assertEquals("已经投票了", ShadowToast.getTextOfLatestToast());

		a.findViewById(R.id.show_dialog_btn).performClick();
		// show_dialog_btn opens the comment dialog, which send() fills and confirms.
		send("向王老师致敬");
		waitForToast("评论成功");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The comment is stored under object type "17" and object id "101", the same pair the
		// comment screen receives below.
		assertEquals("向王老师致敬",
				RemoteImpl.getInstance().getNewReviewsN("17", "101", "1", "10").getPage().getResult().get(0).getComment().getContent());

		a.findViewById(R.id.title_but_right).performClick();
		Intent comments = shadowOf(a).getNextStartedActivity();
		assertEquals(FloorCommentActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals("101", comments.getStringExtra("objId"));
		assertEquals("17", comments.getStringExtra("objType"));
	}

	@Test
	public void voteRules() throws Exception {
		VoteDetailsActivity a = open("201", "2", "0");
		// isCanVote "2" shows the not-yet-started label, and a tap is refused at once.
		assertEquals("敬请期待", ((TextView) a.findViewById(R.id.tv_vote_btn)).getText().toString());
		a.findViewById(R.id.tv_vote_btn).performClick();
		assertEquals("对不起，请在活动开始后进行投票", ShadowToast.getTextOfLatestToast());

		a = open("102", "1", "1");
		a.findViewById(R.id.tv_vote_btn).performClick();
		// isVote "1" makes the screen refuse the vote itself, with no wait.
		assertEquals("您已经投过票了", ShadowToast.getTextOfLatestToast());

		// voted on another screen: the server refuses the second vote
		RemoteImpl.getInstance().toVote("103", "1001");
		a = open("103", "1", "0");
		a.findViewById(R.id.tv_vote_btn).performClick();
		waitForToast("您已经投过票了");
		// The third candidate reads 52 after the direct vote, so the refused vote added nothing.
		assertEquals("52", RemoteImpl.getInstance().voteList("0", "10", "1", "1001").getLists().get(2).getNums());
	}

	@Test
	public void commentRulesComeBeforeTheLoginGate() throws Exception {
		FlyApplication.USER_ID = "-1";
		VoteDetailsActivity a = open("101", "1", "0");
		// voice_btn also opens the comment dialog that send() casts to CommentDialog.
		a.findViewById(R.id.voice_btn).performClick();
		send("");
		assertEquals("请填写评论内容", ShadowToast.getTextOfLatestToast());
		// 141 copies of one character, one more than the 140 the dialog accepts.
		send(new String(new char[141]).replace('\0', '好'));
		assertEquals("只能输入140个字哦! 亲", ShadowToast.getTextOfLatestToast());
		// None of the rejected sends started a screen, so these content checks run before the
		// login check.
		assertNull(shadowOf(a).getNextStartedActivity());

		send("向王老师致敬");
		// Valid text from a logged-out user starts LoginActivity, and nothing is stored.
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, RemoteImpl.getInstance().getNewReviewsN("17", "101", "1", "10").getPage().getResult().size());
	}
}
