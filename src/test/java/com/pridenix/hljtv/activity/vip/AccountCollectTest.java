/*
 * Checks MyCollectActivity for user 1001, with collections written straight into the server's
 * "collections" list. open builds a new screen and waits until its adapter holds the expected
 * number of rows. row renders an adapter view fresh, so any position can be read without depending
 * on layout. The tests cover newest-first order, opening an article, removing a collection through
 * the swiped button, the empty view, and paging ten to a page.
 */
package com.pridenix.hljtv.activity.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pridenix.hljtv.AppTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pridenix.hljtv.R;
import com.pridenix.hljtv.TestServer;
import com.pridenix.hljtv.Ui;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.home.NewsDetailsActivity;
import com.pridenix.hljtv.widget.PullToRefreshView;

import stubserver.AccountData;

/** My collections (MyCollectActivity, the personal center's 我的收藏): news and comments I collected, un-collected by a swipe. */
@RunWith(AppTestRunner.class)
public class AccountCollectTest {

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.get();
	}

	@Before
	public void setUp() throws Exception {
		TestServer.get().reset();
		// USER_ID matches the userId that collect writes, so the screen lists these entries.
		FlyApplication.USER_ID = "1001";
	}

	/** Collects as the article and comment screens do: {userId, optId, type}. */
	static void collect(String optId, String type) throws Exception {
		// Each call appends to the server's live list; the screen lists the latest addition first,
		// so the comment "2" added second is row 0.
		AccountData.list(TestServer.get(), "collections").add(new JSONObject().fluentPut("userId", "1001").fluentPut("optId", optId).fluentPut("type", type));
	}

	static ListView open(final int rows) throws Exception {
		final ListView list = (ListView) Robolectric.buildActivity(MyCollectActivity.class).setup().get().findViewById(R.id.mycollect_listview);
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				// Counts adapter rows rather than children, so the wait does not depend on how
				// many rows have been laid out.
				return list.getAdapter().getCount() == rows;
			}
		});
		return list;
	}

	static String row(ListView list, int i) {
		// Passing null as convertView inflates a new row for position i.
		return Ui.texts(list.getAdapter().getView(i, null, list));
	}

	@Test
	public void myCollectionsListTheNewestFirstAndASwipeTakesOneBack() throws Exception {
		collect("101", "1");
		collect("2", "9");
		final ListView list = open(2);
		assertTrue(row(list, 0), row(list, 0).startsWith("冰城雪花\n5\n齐齐哈尔\n希望多安排几场周末的演出。"));
		assertTrue(row(list, 1), row(list, 1).startsWith("哈尔滨之夏音乐会开幕 百场演出连演两月"));

		// a row opens its article
		View news = list.getAdapter().getView(1, null, list);
		// item_left is the row's content area; clicking it starts NewsDetailsActivity with objId
		// 101.
		news.findViewById(R.id.item_left).performClick();
		Intent next = shadowOf((android.app.Activity) list.getContext()).getNextStartedActivity();
		assertEquals(NewsDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("101", next.getStringExtra("objId"));

		// the swiped button takes the comment out of my collections
		list.getAdapter().getView(0, null, list).findViewById(R.id.item_right).performClick();
		// kept is the server's live array, so the wait sees the deletion on the server as well as
		// the shrunken adapter.
		final JSONArray kept = AccountData.list(TestServer.get(), "collections");
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return kept.size() == 1 && list.getAdapter().getCount() == 1;
			}
		});
		assertEquals("101", kept.getJSONObject(0).getString("optId"));
	}

	@Test
	public void pagingEndsWithTheLastPageAndNoneShowsTheEmptyView() throws Exception {
		ListView list = open(0);
		final PullToRefreshView pull;
		// With no collections the empty view is shown.
		assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
		// Eleven entries against ten to a page: the first load shows 10 and leaves load-more
		// enabled.
		for (int i = 0; i < 11; i++) {
			collect("101", "1");
		}
		list = open(10);
		pull = (PullToRefreshView) ((android.app.Activity) list.getContext()).findViewById(R.id.pullview);
		assertTrue((Boolean) ReflectionHelpers.getField(pull, "mEnablePullLoadMoreDataStatus"));
		((MyCollectActivity) list.getContext()).onFooterRefresh(pull);
		final ListView more = list;
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return more.getAdapter().getCount() == 11;
			}
		});
		assertFalse((Boolean) ReflectionHelpers.getField(pull, "mEnablePullLoadMoreDataStatus"));
	}
}
