/*
 * Tests VoteHomepageActivity, which fills a list of vote activities from the server ten at a time.
 * The test waits for the first page, then calls the pull-to-refresh callbacks directly: the footer
 * callback loads the next page and the header callback reloads the first. A row click must open
 * VoteListActivity with the activity's id and name. A second test empties the server's activity
 * array through reflection on ApiServer's private db field, which leads to the empty-list toast.
 */
package com.pridenix.hljtv.activity.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;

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
import com.pridenix.hljtv.widget.PullToRefreshView;

import stubserver.ApiServer;

/** The vote activities, page by page; a row opens its candidates. */
@RunWith(AppTestRunner.class)
public class VoteHomepageTest {

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.get();
	}

	@Before
	public void setUp() throws Exception {
		TestServer.get().reset();
		FlyApplication.USER_ID = "1001";
	}

	@Test
	public void listsTheActivitiesPageByPageAndOpensOne() throws Exception {
		final VoteHomepageActivity a = Robolectric.buildActivity(VoteHomepageActivity.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.lv_vote_homepage);
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				// Waits for both the adapter count and laid-out children, because Ui.texts reads
				// only rows that have been laid out.
				return list.getAdapter().getCount() == 10 && list.getChildCount() > 0;
			}
		});
		String shown = Ui.texts(list);
		assertTrue(shown, shown.startsWith("2024龙江最美乡村教师\n评选活动\n扎根乡村的好老师，等你来投票\n2024-06-01至2024-12-31\n"));

		// the next page is the last: the eleventh activity is added to the list
		a.onFooterRefresh((PullToRefreshView) a.findViewById(R.id.pull_refresh_view));
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				// The footer callback appends the next page: the 10 rows already shown plus 1
				// makes 11.
				return list.getAdapter().getCount() == 11;
			}
		});
		// Scrolls to position 10 so the eleventh row gets laid out and its text can be read.
		list.setSelection(10);
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return Ui.texts(list).contains("最美夏日松花江");
			}
		});

		// a pull down starts again from the first page
		a.onHeaderRefresh((PullToRefreshView) a.findViewById(R.id.pull_refresh_view));
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				// The header callback replaces the rows with the first page, so the count falls
				// back to 10 instead of growing.
				return list.getAdapter().getCount() == 10;
			}
		});

		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent opened = shadowOf(a).getNextStartedActivity();
		assertEquals(VoteListActivity.class.getName(), opened.getComponent().getClassName());
		// The first row opens activity id "1" and passes its name as voteName.
		assertEquals("1", opened.getStringExtra("id"));
		assertEquals("2024龙江最美乡村教师", opened.getStringExtra("voteName"));
	}

	@Test
	public void noActivitiesSaysSo() throws Exception {
		// The object TestServer.get() returns is read as an ApiServer. Clearing its activities
		// before launch reaches the empty case, and setUp's reset restores them for other tests.
		Field db = ApiServer.class.getDeclaredField("db");
		db.setAccessible(true);
		((JSONObject) db.get(TestServer.get())).getJSONObject("votes").getJSONArray("activities").clear();
		final VoteHomepageActivity a = Robolectric.buildActivity(VoteHomepageActivity.class).setup().get();
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return "暂无投票活动".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(0, ((ListView) a.findViewById(R.id.lv_vote_homepage)).getCount());
	}
}
