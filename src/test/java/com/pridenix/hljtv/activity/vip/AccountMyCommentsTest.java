/*
 * Checks FloorMyThreadActivity's two tabs, replies and comments, for user 1001 against the
 * server's comments list. mine builds the expected rows from that list, newest first, and waitRows
 * waits for the adapter to reach that length, then checks each row contains the expected content
 * in the same order. The test first adds a reply to the server's data so the replies tab has a row
 * that answers another comment, then switches to the comments tab and opens an article from a
 * title.
 */
package com.pridenix.hljtv.activity.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pridenix.hljtv.AppTestRunner;

import com.alibaba.fastjson.JSONObject;
import com.pridenix.hljtv.R;
import com.pridenix.hljtv.TestServer;
import com.pridenix.hljtv.Ui;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.home.NewsDetailsActivity;

import stubserver.AccountData;

/** My replies and my comments (FloorMyThreadActivity, the personal center's 我的评论), each with what it answers. */
@RunWith(AppTestRunner.class)
public class AccountMyCommentsTest {

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.get();
	}

	@Before
	public void setUp() throws Exception {
		TestServer.get().reset();
		FlyApplication.USER_ID = "1001";
	}

	/** The rows the user 1001 wrote: comments (no replyId) or replies, the newest first. */
	static String[] mine(boolean replies) throws Exception {
		java.util.List<String> l = new java.util.ArrayList<String>();
		for (Object o : AccountData.list(TestServer.get(), "comments")) {
			JSONObject c = (JSONObject) o;
			// A row counts as a reply whenever it has a replyId key, whatever its value.
			if ("1001".equals(c.getString("userId")) && replies == c.containsKey("replyId")) {
				// Inserting at index 0 reverses the stored order, so contents stored A, B, C come
				// back C, B, A.
				l.add(0, c.getString("content"));
			}
		}
		return l.toArray(new String[0]);
	}

	static void waitRows(final ListView list, final String[] rows) throws Exception {
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				// Only the count is waited on; the order is checked afterwards, so rows in the
				// wrong order fail an assertion rather than time out.
				return list.getAdapter().getCount() == rows.length;
			}
		});
		for (int i = 0; i < rows.length; i++) {
			String row = Ui.texts(list.getAdapter().getView(i, null, list));
			assertTrue(row, row.contains(rows[i]));
		}
	}

	@Test
	public void myRepliesShowWhatTheyAnswerAndMyCommentsOpenTheirArticle() throws Exception {
		// Added before the activity is built so its first load sees it; replyId points at comment
		// 2 and moudleId at article 101.
		AccountData.list(TestServer.get(), "comments").add(new JSONObject().fluentPut("id", "90").fluentPut("userId", "1001")
				.fluentPut("userName", "龙江小记者").fluentPut("content", "同去同去").fluentPut("moudle", "4").fluentPut("moudleId", "101")
				.fluentPut("title", "哈尔滨之夏音乐会开幕 百场演出连演两月").fluentPut("replyId", "2"));
		FloorMyThreadActivity a = Robolectric.buildActivity(FloorMyThreadActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.mythread_listview);
		waitRows(list, mine(true));
		// the reply carries the comment it answers
		String reply = Ui.texts(list.getAdapter().getView(0, null, list));
		// Being the last comment stored, the added reply comes first, and its row must also show
		// the text of the comment it answers.
		assertTrue(reply, reply.contains("希望多安排几场周末的演出。") && reply.contains("同去同去"));

		((RadioButton) a.findViewById(R.id.radio_comment)).setChecked(true);
		String[] comments = mine(false);
		waitRows(list, comments);
		// The last row is the oldest comment of 1001.
		View row = list.getAdapter().getView(comments.length - 1, null, list);
		row.findViewById(R.id.tv_reply_title).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(NewsDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("101", next.getStringExtra("objId"));
	}
}
