/*
 * Tests the comment rankings fragment, ReplyFragment, against the shared test server. Comments and
 * a like are posted straight through RemoteImpl, not through the UI, so the rankings read known
 * data. The fragment then shows an all-time list and a today list, switched by buttons, and a tap
 * on a row opens what it comments on. A final server reset followed by a header refresh checks
 * that today's list can become empty.
 */
package com.pridenix.hljtv.information.fragment.commend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pridenix.hljtv.AppTestRunner;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.TestServer;
import com.pridenix.hljtv.Ui;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.MainActivity;
import com.pridenix.hljtv.activity.home.NewsDetailsActivity;
import com.pridenix.hljtv.activity.vip.ReleaseDetailActivity;
import com.pridenix.hljtv.beans.ReplyVo;
import com.pridenix.hljtv.information.SlidingMenu;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.CommentUtil;
import com.pridenix.hljtv.widget.PullToRefreshView;

/** The comment rankings of the left menu's 评论 entry; a row opens what it comments on. */
@RunWith(AppTestRunner.class)
public class CommentRankingTest {

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.get();
	}

	/**
	 * Builds the comment as user 1001 with the given module, item id and title, wraps it with
	 * CommentUtil.ReplyInfo under "comment" and sends it straight to the server.
	 */
	private static void comment(String moudle, String moudleId, String title, String content) throws Exception {
		RemoteImpl.getInstance().comment(CommentUtil.ReplyInfo(new ReplyVo(content, moudle, moudleId, "哈尔滨", "1001", "龙江小记者", "",
				title, null, null, null), "comment"));
	}

	/**
	 * Waits for laid-out child rows, not just an adapter, because the test reads rows through
	 * getChildAt. The assignment inside the condition keeps the found list in l[0] for the return.
	 */
	private static ListView list(FragmentActivity host, final int id) throws Exception {
		final ListView[] l = new ListView[1];
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return (l[0] = (ListView) host.findViewById(id)) != null && l[0].getChildCount() > 0;
			}
		});
		return l[0];
	}

	@Test
	public void rankingsListTheMostLikedCommentsOfAllTimeAndOfToday() throws Exception {
		// Starts from the server's seeded data, so the counts asserted below include only the two
		// comments added here.
		TestServer.get().reset();
		comment("4", "101", "哈尔滨之夏音乐会开幕 百场演出连演两月", "今天的开幕式太精彩了");
		comment("5", "3", "老旧小区加装电梯进展", "我们小区也在等");
		FlyApplication.USER_ID = "1002";
		// One like on comment 13 from a second user; the today list below expects a row with count
		// 1 ranked above a row with count 0.
		RemoteImpl.getInstance().zan("praise/{\"userId\":\"1002\",\"commentId\":\"13\",\"platform\":\"hlj\"}");

		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		MainActivity.mSlidingMenu = new SlidingMenu(host);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ReplyFragment()).commit();
		ListView wonderful = list(host, R.id.lv_wonderful_reply);
		String top = Ui.texts(wonderful.getChildAt(0));
		// The expected top row ends with a content not posted in this test, so the all-time list
		// leads with a comment from the server's data.
		assertTrue(top, top.startsWith("龙江小记者") && top.endsWith("每年都去听，今年的露天舞台很期待！\n哈尔滨之夏音乐会开幕 百场演出连演两月\n"));
		// Only the comment text view is clicked, and it opens the news item with id 101.
		wonderful.getChildAt(0).findViewById(R.id.tv_reply_text).performClick();
		Intent news = shadowOf(host).getNextStartedActivity();
		assertEquals(NewsDetailsActivity.class.getName(), news.getComponent().getClassName());
		assertEquals("101", news.getStringExtra("objId"));

		host.findViewById(R.id.btn_today_top).performClick();
		final ListView today = list(host, R.id.lv_today_top);
		assertEquals(2, today.getAdapter().getCount());
		assertEquals("1\n老旧小区加装电梯进展\n1\n", Ui.texts(today.getChildAt(0)));
		assertEquals("2\n哈尔滨之夏音乐会开幕 百场演出连演两月\n0\n", Ui.texts(today.getChildAt(1)));
		// Module "5" with id 3 was posted for this row, and it opens ReleaseDetailActivity with
		// that id, unlike the news row above.
		today.performItemClick(today.getChildAt(0), 0, 0);
		Intent clue = shadowOf(host).getNextStartedActivity();
		assertEquals(ReleaseDetailActivity.class.getName(), clue.getComponent().getClassName());
		assertEquals("3", clue.getStringExtra("objId"));

		host.findViewById(R.id.btn_week_top).performClick();
		// The week list also holds both comments posted in this test.
		assertEquals(2, list(host, R.id.lv_week_top).getAdapter().getCount());

		// a day later nobody has commented yet: pulling today's list down empties it
		TestServer.get().reset();
		((PullToRefreshView) today.getParent()).headerRefreshing();
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return today.getAdapter().getCount() == 0;
			}
		});
	}
}
