/*
 * Tests the listen-news tab of MainActivity and the screen that plays one item. The tab shows
 * slides, column labels and items, and a row or slide opens ListenNewsRelevenceActivity with
 * extras that differ by source. A row passes the whole column page and a position, while a slide
 * passes only an object id. On the player screen the tests play audio through ShadowMediaPlayer,
 * step between items, toggle collecting against the server, and check the toasts at both ends.
 */
package com.pridenix.hljtv.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pridenix.hljtv.AppTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.TestServer;
import com.pridenix.hljtv.Ui;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.MainActivity;
import com.pridenix.hljtv.activity.listennews.ListenNewsRelevenceActivity;
import com.pridenix.hljtv.beans.LNewsInfoVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;

/** The listen-news columns, playing an item, stepping, collecting. */
@RunWith(AppTestRunner.class)
public class MediaListenTest {

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.get();
	}

	@Before
	public void setUp() throws Exception {
		TestServer.get().reset();
		FlyApplication.USER_ID = "1001";
	}

	/** As ListenNewsSubFragment opens a row: the column's page and the row's position. */
	private static ActivityController<ListenNewsRelevenceActivity> openRow(int position) throws Exception {
		LNewsInfoVo column = RemoteImpl.getInstance().getLNewsInfos(false, "51", "1", "10");
		Intent i = new Intent();
		i.putExtra("frag", "1");
		i.putExtra("lNewsInfoVo", column);
		i.putExtra("position", position);
		return Robolectric.buildActivity(ListenNewsRelevenceActivity.class, i).setup();
	}

	/**
	 * Compares the resource id the drawable was created from, since two drawable instances cannot
	 * be compared for equality.
	 */
	private static Ui.Condition shows(final ImageView v, final int drawable) {
		return new Ui.Condition() {
			public boolean holds() {
				return shadowOf(v.getDrawable()).getCreatedFromResId() == drawable;
			}
		};
	}

	private static Ui.Condition toasted(final String text) {
		return new Ui.Condition() {
			public boolean holds() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		};
	}

	@Test
	public void listenTabShowsSlidesColumnsAndItemsAndOpensThem() throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Index 5 selects the listen tab; the wait below ends once a known title from its data is
		// on screen.
		main.changeFragment(5);
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return Ui.texts(main.getWindow().getDecorView()).contains("龙江森工林区启动夏季防火");
			}
		});
		String shown = Ui.texts(main.getWindow().getDecorView());
		assertTrue(shown, shown.contains("听新闻\n全省夏粮收购工作全面启动\n要闻\n民生\n文化\n"));
		assertTrue(shown, shown.contains("哈尔滨新区新增企业两千余户\n今年以来哈尔滨新区市场主体保持快速增长。"));

		ListView list = (ListView) main.findViewById(R.id.listview);
		list.performItemClick(list.getChildAt(1), 1, 0);
		Intent row = shadowOf(main).getNextStartedActivity();
		assertEquals(ListenNewsRelevenceActivity.class.getName(), row.getComponent().getClassName());
		assertEquals("1", row.getStringExtra("frag"));
		assertEquals(1, row.getIntExtra("position", -1));
		// The intent carries the column's whole page of three items, and the position picks one of
		// them.
		assertEquals(3, ((LNewsInfoVo) row.getSerializableExtra("lNewsInfoVo")).getNewsInfoPage().getResult().size());

		ViewPager slides = (ViewPager) main.findViewById(R.id.viewpager_top);
		slides.getChildAt(0).performClick();
		Intent slide = shadowOf(main).getNextStartedActivity();
		// A slide opens the same screen with frag "2" and an object id instead of a column and
		// position.
		assertEquals("2", slide.getStringExtra("frag"));
		assertEquals("501", slide.getStringExtra("objId"));
	}

	@Test
	public void itemPlaysStepsToTheNextAndIsCollectedAndUncollected() throws Exception {
		// The player must request exactly these addresses, or ShadowMediaPlayer has no media info
		// for them and cannot prepare them.
		String audio = "http://127.0.0.1:" + TestServer.get().port() + "/files/audio/";
		for (String id : new String[] { "501", "502", "503" }) {
			// Each file is given a length of 65000 ms and no preparation delay, so playback can
			// start as soon as it is asked for.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio + id + ".mp3"), new ShadowMediaPlayer.MediaInfo(65000, 0));
		}
		// Item 501 is collected as type 5 before the screen opens, so the icon should start in its
		// collected state.
		RemoteImpl.getInstance().saveCollectByMe("1001", "5", "501");
		ActivityController<ListenNewsRelevenceActivity> c = openRow(0);
		final ListenNewsRelevenceActivity a = c.get();
		final ImageView collect = (ImageView) a.findViewById(R.id.iv_listen_news_collect);
		Ui.waitUntil(shows(collect, R.drawable.img_colltect_yes));

		a.findViewById(R.id.btn_play).performClick();
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				// 65000 ms is 65 s, shown as 01:05, so the total time comes from the registered
				// media info.
				return "01:05".equals(((TextView) a.findViewById(R.id.time2)).getText().toString());
			}
		});
		assertEquals("全省夏粮收购工作全面启动", ((TextView) a.findViewById(R.id.tv_listen_news_tittle)).getText().toString());

		// un-collect sends the item's id and type 5, and the server forgets it
		collect.performClick();
		Ui.waitUntil(toasted("取消收藏成功"));
		assertEquals(R.drawable.img_colltect_no, shadowOf(collect.getDrawable()).getCreatedFromResId());
		// Reads the detail from the server to show the change was saved there, not just on the
		// icon.
		assertEquals("0", RemoteImpl.getInstance().getNewsInfoDetail(false, "getNewsInfoDetail/501/1001").getIsCollect());

		a.findViewById(R.id.btn_behind).performClick();
		assertEquals("哈尔滨新区新增企业两千余户", ((TextView) a.findViewById(R.id.tv_listen_news_tittle)).getText().toString());
		collect.performClick();
		Ui.waitUntil(toasted("收藏成功"));
		assertEquals("1", RemoteImpl.getInstance().getNewsInfoDetail(false, "getNewsInfoDetail/502/1001").getIsCollect());
		// Collecting 502 leaves 501 uncollected, so each toggle applies only to the item on
		// screen.
		assertEquals("0", RemoteImpl.getInstance().getNewsInfoDetail(false, "getNewsInfoDetail/501/1001").getIsCollect());
		// Destroying the screen ends its playback before the next test.
		c.pause().stop().destroy();
	}

	@Test
	public void previousAndNextStopAtTheEnds() throws Exception {
		// Position 0 is the first of three items, so there is nothing before it.
		ActivityController<ListenNewsRelevenceActivity> first = openRow(0);
		first.get().findViewById(R.id.btn_front).performClick();
		assertEquals("亲,当前已经是第一条新闻了", ShadowToast.getTextOfLatestToast());
		first.pause().stop().destroy();

		// Position 2 is the last of the three items in the column page.
		ActivityController<ListenNewsRelevenceActivity> last = openRow(2);
		last.get().findViewById(R.id.btn_behind).performClick();
		assertEquals("亲,当前已经是最后一条新闻了", ShadowToast.getTextOfLatestToast());
		last.pause().stop().destroy();

		// a single item (from a slide) has neither
		Intent i = new Intent();
		i.putExtra("frag", "2");
		i.putExtra("objId", "521");
		// Frag "2" with only an object id loads a single item, so both previous and next report an
		// end.
		final ListenNewsRelevenceActivity one = Robolectric.buildActivity(ListenNewsRelevenceActivity.class, i).setup().get();
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return "黑龙江省博物馆推出渤海国文物特展".equals(((TextView) one.findViewById(R.id.tv_listen_news_tittle)).getText().toString());
			}
		});
		one.findViewById(R.id.btn_behind).performClick();
		assertEquals("亲,当前已经是最后一条新闻了", ShadowToast.getTextOfLatestToast());
		one.findViewById(R.id.btn_front).performClick();
		assertEquals("亲,当前已经是第一条新闻了", ShadowToast.getTextOfLatestToast());
	}
}
