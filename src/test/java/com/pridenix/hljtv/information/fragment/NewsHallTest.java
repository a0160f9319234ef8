/*
 * Checks the news hall against the shared test server: the column tabs built by HomeFragment, a
 * single column's news list, service grid and pull-up paging, and the city picker reached from the
 * location column. Each test resets the server and the process-wide statics in FlyApplication,
 * because they outlive a test and the fragments read them. Fragments run on a plain
 * FragmentActivity built by host. Results are awaited with Ui.waitUntil, since the lists fill only
 * after their requests return. The other fragment tests reuse host, newsOf and row.
 */
package com.pridenix.hljtv.information.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.TestServer;
import com.pridenix.hljtv.Ui;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.MainActivity;
import com.pridenix.hljtv.activity.home.ChangeCityActivity;
import com.pridenix.hljtv.activity.home.HomeSecondListActivity;
import com.pridenix.hljtv.activity.home.NewsDetailsActivity;
import com.pridenix.hljtv.activity.home.SpecialListActivity;
import com.pridenix.hljtv.activity.vip.LoginActivity;
import com.pridenix.hljtv.activity.vote.VoteHomepageActivity;
import com.pridenix.hljtv.activity.findobject.BringInListActivity;
import com.pridenix.hljtv.activity.findobject.MeetAboutMeActivity;
import com.pridenix.hljtv.beans.ColumnDiyVo;
import com.pridenix.hljtv.beans.IndexButtonVo;
import com.pridenix.hljtv.information.SlidingMenu;
import com.pridenix.hljtv.util.SharedPreferenceUtil;
import com.pridenix.hljtv.widget.PullToRefreshView;

/** The news hall: its column tabs, a column's banner, service grid and news list, and the city of the location column. */
@RunWith(AppTestRunner.class)
public class NewsHallTest {

	/**
	 * Obtains the shared server once for the class; its per-test state is cleared in setUp.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.get();
	}

	@Before
	public void setUp() throws Exception {
		// Without this, the pages, comments or city written by an earlier test would change the
		// counts asserted here.
		TestServer.get().reset();
		// A null list makes HomeFragment build the columns itself;
		// aNewCityReloadsTheLocationColumn replaces it with a hand-made list instead.
		FlyApplication.list = null;
		FlyApplication.IS_REFRESH_COL = false;
		FlyApplication.cityChanged = false;
		// The city code and name must match, because the city screen marks 哈尔滨 as current and the
		// location column shows its weather.
		FlyApplication.CURRENT_CITY_CODE = "230100";
		FlyApplication.CURRENT_CITY = "哈尔滨";
		FlyApplication.USER_ID = "1001";
	}

	/** A fragment on a screen of its own, as MainActivity's tabs hold it. */
	static ActivityController<FragmentActivity> host(Fragment f) {
		ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
		MainActivity.mSlidingMenu = new SlidingMenu(c.get());
		c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		c.get().getSupportFragmentManager().executePendingTransactions();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return c;
	}

	/** The news list of a column once it has rows (the banner is its header). */
	static ListView newsOf(final Fragment f) throws Exception {
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				ListView l = f.getView() == null ? null : (ListView) f.getView().findViewById(R.id.listview);
				return l != null && l.getAdapter() != null && l.getAdapter().getCount() > 1;
			}
		});
		return (ListView) f.getView().findViewById(R.id.listview);
	}

	/**
	 * Builds a fresh row view (convertView null) and flattens its texts; the assertions show each
	 * text followed by a newline.
	 */
	static String row(ListView l, int position) {
		return Ui.texts(l.getAdapter().getView(position, null, l));
	}

	@Test
	public void columnsShowTheirBannerAndNews() throws Exception {
		final HomeFragment home = new HomeFragment();
		ActivityController<FragmentActivity> c = host(home);
		final ViewPager pager = (ViewPager) home.getView().findViewById(R.id.mViewPager);
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				// Four pages means HomeFragment has received and applied the column list, not just
				// created the pager.
				return pager.getAdapter().getCount() == 4;
			}
		});
		assertEquals("头条\n本地\n时政\n民生\n", Ui.texts(home.getView().findViewById(R.id.mPagerTabStrip)));
		// the columns are kept for the next start
		assertTrue(SharedPreferenceUtil.getString(c.get(), "homeLabel").contains("时政"));

		// HomeFragment fills FlyApplication.list with one entry per column, each holding the
		// fragment of its page.
		Fragment first = FlyApplication.list.get(0).getFrgament();
		ListView news = newsOf(first);
		// Nine includes the banner header at position 0, so the first column holds eight news
		// rows.
		assertEquals(9, news.getAdapter().getCount());
		assertTrue(row(news, 1).startsWith("哈尔滨之夏音乐会开幕 百场演出连演两月\n"));
		// The row ends with its column label and a number, each followed by a newline as produced
		// by Ui.texts.
		assertTrue(row(news, 1).endsWith("头条\n3\n"));
		// a dot for each of the five banners
		assertEquals(5, ((LinearLayout) first.getView().findViewById(R.id.l1)).getChildCount());

		// rows open the article, the topic and the second-level list
		news.performItemClick(null, 1, 0);
		Intent next = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(NewsDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("101", next.getStringExtra("objId"));
		news.performItemClick(null, 7, 0);
		next = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(SpecialListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("301", next.getStringExtra("id"));
		assertEquals("all", next.getStringExtra("code"));
		news.performItemClick(null, 8, 0);
		next = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(HomeSecondListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("401", next.getStringExtra("onemenuId"));

		// the next tab is the local column of the current city
		pager.setCurrentItem(1);
		ListView local = newsOf(FlyApplication.list.get(1).getFrgament());
		// In this column the header at position 0 holds the city and its weather instead of a
		// banner.
		assertTrue(row(local, 0).contains("哈尔滨\n6月3日 星期一\n22℃"));
		assertTrue(row(local, 1).startsWith("哈尔滨地铁3号线二期东南环全线贯通"));
	}

	@Test
	public void pullingUpPastTheLastPageStopsLoading() throws Exception {
		// Column index 0 with id "1"; the visible hint is set so the column loads at once as if
		// its tab were selected.
		final HomeLabelFramgent column = HomeLabelFramgent.newInstance(0, "1");
		column.setUserVisibleHint(true);
		host(column);
		ListView news = newsOf(column);
		final PullToRefreshView pull = (PullToRefreshView) column.getView().findViewById(R.id.main_pull_refresh_view);
		// A one-element array lets the anonymous listener count calls, since Java lambdas and
		// inner classes cannot assign to a captured local.
		final int[] pulls = { 0 };
		pull.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				pulls[0]++;
				// The wrapper still hands on to the column, so the paging logic under test runs
				// unchanged.
				column.onFooterRefresh(view);
			}
		});
		// Scrolls to the last row so the list is at its end when the drag starts.
		news.setSelection(news.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		dragUp(pull);
		assertEquals(1, pulls[0]);
		// page 2 is empty: the list stays, and a further pull asks nothing
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				// A scroll of 0 means the footer is closed again after the empty second page, so
				// the next drag starts from rest.
				return pull.getScrollY() == 0;
			}
		});
		dragUp(pull);
		assertEquals(1, pulls[0]);
		// Still nine rows: the empty page added nothing and removed nothing.
		assertEquals(9, news.getAdapter().getCount());
	}

	/**
	 * Sends down, two moves and up, 50 ms apart, at x = 50. With a height of 800 the y values are
	 * 780, 760, 20 and 20, a 760 px upward drag that starts near the bottom edge.
	 */
	private static void dragUp(PullToRefreshView pull) {
		long t = SystemClock.uptimeMillis();
		int h = pull.getHeight();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		float[] ys = { h - 20, h - 40, 20, 20 };
		for (int i = 0; i < 4; i++) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 50, ys[i], 0));
		}
	}

	@Test
	public void theServiceGridOpensTheScreenOfItsType() throws Exception {
		HomeLabelFramgent column = HomeLabelFramgent.newInstance(0, "1");
		column.setUserVisibleHint(true);
		ActivityController<FragmentActivity> c = host(column);
		newsOf(column);
		GridView grid = (GridView) column.getView().findViewById(R.id.gv_navigation);
		// Twenty buttons: index 0 is the vote button, 18 the meeting button and 19 the job offers,
		// as the clicks below use them.
		assertEquals(20, grid.getAdapter().getCount());
		assertEquals("投票\n", Ui.texts(grid.getAdapter().getView(0, null, grid)));

		grid.performItemClick(null, 0, 0);
		assertEquals(VoteHomepageActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
		// meeting people asks for a complete profile first
		grid.performItemClick(null, 18, 0);
		// Null shows that the meeting button first opens a dialog instead of a screen; confirming
		// it with tv_ok then starts the activity.
		assertNull(shadowOf(c.get()).getNextStartedActivity());
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
		assertEquals(MeetAboutMeActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
		// logged out: the login screen, except for the job offers
		FlyApplication.USER_ID = "-1";
		grid.performItemClick(null, 0, 0);
		assertEquals(LoginActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
		// Still logged out, yet this button opens its list directly, unlike the vote button just
		// before.
		grid.performItemClick(null, 19, 0);
		assertEquals(BringInListActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());

		// a type the app does not know, and an empty one that opens the button's page
		((IndexButtonVo) grid.getAdapter().getItem(1)).setType("21");
		grid.performItemClick(null, 1, 0);
		assertEquals("跳转失败,请刷新重试！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(c.get()).getNextStartedActivity());
		((IndexButtonVo) grid.getAdapter().getItem(2)).setType("");
		((IndexButtonVo) grid.getAdapter().getItem(2)).setHtml("http://127.0.0.1/help.html");
		grid.performItemClick(null, 2, 0);
		Intent web = shadowOf(c.get()).getNextStartedActivity();
		// An empty type makes the click open the button's html address with ACTION_VIEW instead of
		// an app screen.
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://127.0.0.1/help.html", web.getDataString());
	}

	@Test
	public void aNewCityReloadsTheLocationColumn() throws Exception {
		// A hand-made list with one column of id "2" at index 0, so the column created below finds
		// its own entry there.
		FlyApplication.list = new ArrayList<ColumnDiyVo>();
		ColumnDiyVo local = new ColumnDiyVo();
		local.setId("2");
		local.setCTitle("本地");
		FlyApplication.list.add(local);
		final HomeLabelFramgent column = HomeLabelFramgent.newInstance(0, "2");
		column.setUserVisibleHint(true);
		ActivityController<FragmentActivity> c = host(column);
		final ListView news = newsOf(column);
		// Three rows: the weather header and two news rows for 哈尔滨.
		assertEquals(3, news.getAdapter().getCount());

		// a tap on the weather page opens the city list with the column's place
		((View) column.getView().findViewById(R.id.tv_local).getParent()).performClick();
		Intent open = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(ChangeCityActivity.class.getName(), open.getComponent().getClassName());
		// The position extra is the column's index, 0 here, so the city screen can report back
		// which column to reload.
		assertEquals(0, open.getIntExtra("position", -1));
		// Built from the captured intent so the city screen receives the same extras the column
		// sent.
		ChangeCityActivity cities = Robolectric.buildActivity(ChangeCityActivity.class, open).setup().get();
		final ListView list = (ListView) cities.findViewById(R.id.listview);
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return list.getAdapter() != null;
			}
		});
		assertEquals(13, list.getAdapter().getCount());
		TextView harbin = (TextView) list.getAdapter().getView(0, null, list);
		assertEquals("哈尔滨", harbin.getText().toString());
		// The current city is drawn in textRed, which is how the list marks it.
		assertEquals(cities.getResources().getColor(R.color.textRed), harbin.getCurrentTextColor());
		// the current city changes nothing
		list.performItemClick(null, 0, 0);
		// Picking the current city neither closes the screen nor sets the change flag.
		assertTrue(!cities.isFinishing() && !FlyApplication.cityChanged);
		list.performItemClick(null, 5, 0);
		assertTrue(cities.isFinishing());
		// Picking row 5 saves its code and finishes the screen; the reload below then shows 大庆, so
		// row 5 is that city.
		assertEquals("230600", SharedPreferenceUtil.getString(cities, "CURRENT_CITY_CODE"));

		// back on the column: 大庆's news and weather
		c.pause().resume();
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return row(news, 1).startsWith("大庆");
			}
		});
		assertTrue(row(news, 0).contains("大庆\n6月3日 星期一\n24℃"));
		// The flag is false again after the reload, so a later resume would not reload once more.
		assertEquals(false, FlyApplication.cityChanged);
	}
}
