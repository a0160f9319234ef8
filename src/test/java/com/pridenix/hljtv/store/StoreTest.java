/*
 * Checks each entry point into the store screens: the game hall tiles of InteractionFragment, the
 * shop row of PersonCenterActivity, and the banners and home grid of HomeLabelFramgent. Every test
 * starts logged out with the store re-initialised, then logs user 1001 in through LoginActivity
 * against the test server. It then reads the intent the host started, builds that screen from it,
 * and compares all the texts it shows, which list the extras it received and the store user.
 * Fragments are placed in a bare FragmentActivity so the activities they start can be read from
 * that host.
 */
package com.pridenix.hljtv.store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pridenix.hljtv.R;
import com.pridenix.hljtv.TestServer;
import com.pridenix.hljtv.Ui;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.interactive.InteractionFragment;
import com.pridenix.hljtv.activity.vip.LoginActivity;
import com.pridenix.hljtv.activity.vip.PersonCenterActivity;
import com.pridenix.hljtv.information.fragment.HomeLabelFramgent;
import com.pridenix.hljtv.qr.CaptureActivity;
import com.pridenix.hljtv.widget.ChildViewPager;
import com.pridenix.sinostore.SinoStore;
import com.pridenix.sinostore.activity.FirstActivity;
import com.pridenix.sinostore.activity.GoodsDetailActivity;
import com.pridenix.sinostore.activity.GoodsListActivity;
import com.pridenix.sinostore.activity.MyMallActivity;
import com.pridenix.sinostore.activity.SecondKillActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pridenix.hljtv.AppTestRunner;

/** Each place that names the store opens its screen with its extras; the screen shows them and the store user. */
@RunWith(AppTestRunner.class)
public class StoreTest {

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.get();
	}

	@Before
	public void setUp() throws Exception {
		TestServer.get().reset();
		// Every test starts logged out.
		FlyApplication.USER_ID = "-1";
		// The store's data is re-initialised before each test.
		SinoStore.initData("", "", "", "", "");
	}

	/** User 1001 logs in; LoginActivity hands the store the same user. */
	private static void login() throws Exception {
		final LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.et_login_useraccount)).setText("13800451001");
		((EditText) a.findViewById(R.id.et_login_userpassword)).setText("123456");
		// Calls login directly with a null view instead of clicking the button. The wait ends when
		// the activity finishes, which the test treats as a completed login.
		a.login(null);
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return a.isFinishing();
			}
		});
	}

	/**
	 * The last line every store screen shows after login(). Its ids, 51001, are the store's own
	 * and differ from the app's USER_ID 1001.
	 */
	private static final String USER = "userId=51001 userCenterId=51001 phone=13800451001 nickName=龙江小记者 state=0\n";

	/**
	 * Adds f as the content of an empty FragmentActivity. The transaction is executed at once, so
	 * f.getView() is ready when host returns.
	 */
	private static FragmentActivity host(Fragment f) {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		return host;
	}

	/** The screen the host started, opened with its intent; the texts it shows. */
	private static String opened(Activity host, Class<? extends Activity> screen) {
		Intent i = shadowOf(host).getNextStartedActivity();
		assertEquals(screen.getName(), i.getComponent().getClassName());
		// Builds the started screen from the exact intent, so it sees the same extras.
		return Ui.texts(Robolectric.buildActivity(screen, i).setup().get().getWindow().getDecorView());
	}

	@Test
	public void theGameHallTileOpensTheStoreAfterLogin() throws Exception {
		InteractionFragment hall = new InteractionFragment();
		FragmentActivity host = host(hall);
		// When logged out, the tile opens login instead of the store.
		tap(hall.getView().findViewById(R.id.bigred));
		assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

		login();
		tap(hall.getView().findViewById(R.id.bigred));
		assertEquals("商城首页\n" + USER, opened(host, FirstActivity.class));
		// its 扫一扫 tile opens the scanner, logged in or not
		FlyApplication.USER_ID = "-1";
		tap(hall.getView().findViewById(R.id.yellow));
		assertEquals(CaptureActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void thePersonalCenterOpensMyMall() throws Exception {
		login();
		PersonCenterActivity center = Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
		// The shop row starts MyMallActivity, which shows the store user handed over at login.
		center.findViewById(R.id.rl_shop).performClick();
		assertEquals("我的商城\n" + USER, opened(center, MyMallActivity.class));
	}

	@Test
	public void theShopBannersOpenTheirScreensWithTheirExtras() throws Exception {
		// a column whose banners are the shop's: a goods list, a flash sale, goods and the store's start
		JSONArray shop = JSON.parseArray("[{type:'6',shopType:'1',classifyId:'7',classifyName:'家电'},{type:'6',shopType:'2',activeId:'31',activeCid:'32'},"
				+ "{type:'6',shopType:'3',shopId:'501'},{type:'6',shopType:'4'}]");
		((JSONObject) TestServer.get().data("home")).getJSONObject("sliders").put("4", shop);
		// The server's banner data is edited before the column is created, so the column's first
		// load already gets the four shop banners.
		login();
		// The second argument matches the sliders key "4" edited above.
		HomeLabelFramgent column = HomeLabelFramgent.newInstance(3, "4");
		column.setUserVisibleHint(true);
		FragmentActivity host = host(column);
		final ChildViewPager banner = (ChildViewPager) column.getView().findViewById(R.id.homeLabelVp);
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return banner.getAdapter() != null && banner.getAdapter().getCount() > 0;
			}
		});
		// Expected texts in banner order, for shopType 1 to 4. For shopType 2, activeCid 32
		// arrives as activityId and activeId 31 as id. The goods list gets classifyId as typeId 7
		// and fromHomePage false.
		String[] screens = { "商品列表\nfromHomePage: false\ntypeId: 7\ntypeName: 家电\n", "秒杀\nactivityId: 32\nid: 31\n", "商品详情\ngoodsId: 501\n", "商城首页\n" };
		Class<?>[] classes = { GoodsListActivity.class, SecondKillActivity.class, GoodsDetailActivity.class, FirstActivity.class };
		for (int i = 0; i < 4; i++) {
			((View) banner.getAdapter().instantiateItem(banner, i)).performClick();
			assertEquals(screens[i] + USER, opened(host, classes[i].asSubclass(Activity.class)));
		}
	}

	@Test
	public void theHomeGridOpensTheStoreAfterLogin() throws Exception {
		HomeLabelFramgent column = HomeLabelFramgent.newInstance(0, "1");
		column.setUserVisibleHint(true);
		FragmentActivity host = host(column);
		final GridView grid = (GridView) column.getView().findViewById(R.id.gv_navigation);
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				// The wait ends only when all 20 grid entries from the server are bound. Entry 11
				// is the store.
				return grid.getAdapter() != null && grid.getAdapter().getCount() == 20;
			}
		});
		// 龙江商城, type 12
		assertEquals("龙江商城\n", Ui.texts(grid.getAdapter().getView(11, null, grid)));
		// Only the position is used, so the view can be null. Logged out, the click goes to login.
		grid.performItemClick(null, 11, 0);
		assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		login();
		grid.performItemClick(null, 11, 0);
		assertEquals("商城首页\n" + USER, opened(host, FirstActivity.class));
	}

	/** A tap on a game hall tile, which opens its screen 800 ms later. */
	private static void tap(View tile) {
		// The event times use the current uptime, so they agree with the main looper's clock.
		long t = SystemClock.uptimeMillis();
		tile.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// The up event lands one or two pixels from the down, still inside the tile, so the pair
		// counts as a tap.
		tile.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 12, 11, 0));
		// Advancing 1000 ms runs everything posted within that span, which covers the 800 ms delay
		// before the screen starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
	}
}
