/*
 * Robolectric tests of the picture screens, run against the local TestServer. The pictures tab of
 * MainActivity lists galleries by type and opens one in PicShowActivity. That screen pages through
 * a gallery's pictures, opens their comments and, under the wifi-only preference, saves the shown
 * picture only when the active network is wifi. The server is started once per class and reset
 * before every test, and each test runs as user 1001. Because the screens fill in only after their
 * requests return, the tests poll with Ui.waitUntil until the data shows up.
 */
package com.pridenix.hljtv.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pridenix.hljtv.AppTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.TestServer;
import com.pridenix.hljtv.Ui;
import com.pridenix.hljtv.activity.FloorCommentActivity;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.MainActivity;
import com.pridenix.hljtv.activity.PicShowActivity;
import com.pridenix.hljtv.util.SharedPreferenceUtil;

import net.tsz.afinal.FinalBitmap;

/** The picture galleries, a gallery's pictures, saving a picture. */
@RunWith(AppTestRunner.class)
public class MediaPicturesTest {

	/**
	 * Touches the TestServer once before any test, so it is up before the first screen sends a
	 * request.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.get();
	}

	@Before
	public void setUp() throws Exception {
		// Resets the server's data, so edits made by one test do not reach the next.
		TestServer.get().reset();
		// USER_ID is a static field that keeps its value between tests, and other test classes set
		// it to -1. Each test here therefore sets the logged-in id itself.
		FlyApplication.USER_ID = "1001";
	}

	/**
	 * Opens gallery imgId with the same extras the pictures list sends. It returns only once
	 * tv_end_page has text, which shows the gallery's data has been bound.
	 */
	private static PicShowActivity openGallery(String imgId) throws Exception {
		Intent i = new Intent();
		i.putExtra("imgId", imgId);
		i.putExtra("image_details", "1");
		final PicShowActivity a = Robolectric.buildActivity(PicShowActivity.class, i).setup().get();
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return ((TextView) a.findViewById(R.id.tv_end_page)).length() > 0;
			}
		});
		return a;
	}

	@Test
	public void picturesTabListsTheGalleriesOfEachTypeAndOpensOne() throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Index 4 switches MainActivity to the pictures tab. The wait below ends when the first
		// tab's galleries are shown.
		main.changeFragment(4);
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return Ui.texts(main.getWindow().getDecorView()).contains("图集：中俄博览会开幕首日");
			}
		});
		String shown = Ui.texts(main.getWindow().getDecorView());
		assertTrue(shown, shown.contains("图片\n新闻\n风光\n人文\n"));
		// Each gallery row shows its title, then the picture count with its unit, then the comment
		// count with its label, in that order.
		assertTrue(shown, shown.contains("图集：哈尔滨地铁3号线二期东南环贯通现场\n4\n张\n0\n评论"));

		ListView list = (ListView) main.findViewById(R.id.listview);
		// Clicks the second row (position 1). The intent it starts must carry imgId 203 and
		// image_details "1".
		list.performItemClick(list.getChildAt(1), 1, 0);
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(PicShowActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("203", opened.getStringExtra("imgId"));
		assertEquals("1", opened.getStringExtra("image_details"));

		// the third tab asks for type 3
		((ViewPager) main.findViewById(R.id.pic_mViewPager)).setCurrentItem(2);
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return Ui.texts(main.getWindow().getDecorView()).contains("图集：赫哲族渔猎文化节");
			}
		});
	}

	@Test
	public void galleryShowsItsPicturesPageByPageAndOpensItsComments() throws Exception {
		PicShowActivity a = openGallery("201");
		// Gallery 201 has four pictures, so the last-page counter reads 4, and its first picture
		// has one comment.
		assertEquals("4", ((TextView) a.findViewById(R.id.tv_end_page)).getText().toString());
		assertEquals("老黑山火山口", ((TextView) a.findViewById(R.id.tv_pic_des)).getText().toString());
		assertEquals("1", ((TextView) a.findViewById(R.id.tv_comment_nums)).getText().toString());

		((ViewPager) a.findViewById(R.id.vPager)).setCurrentItem(1);
		// Idling the main looper lets the page-change handling run before the page counter is
		// read. The counter is 1-based, so page index 1 shows "2".
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2", ((TextView) a.findViewById(R.id.tv_start_page)).getText().toString());
		assertEquals("药泉湖", ((TextView) a.findViewById(R.id.tv_pic_des)).getText().toString());

		// The comment area opens FloorCommentActivity with object type 12, the gallery id and the
		// gallery's title.
		a.findViewById(R.id.ll_commend).performClick();
		Intent comments = shadowOf(a).getNextStartedActivity();
		assertEquals(FloorCommentActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals("12", comments.getStringExtra("objType"));
		assertEquals("201", comments.getStringExtra("objId"));
		assertEquals("图集：五大连池火山地貌航拍", comments.getStringExtra("title"));
	}

	/** The app targets SDK 19, where a text toast has a view: the save toast adds its icon to it. */
	@Implements(Toast.class)
	public static class ToastWithView extends ShadowToast {
		@Implementation
		protected static Toast makeText(Context context, CharSequence text, int duration) {
			// Delegates to ShadowToast so the toast is still recorded for getTextOfLatestToast. It
			// then attaches an empty LinearLayout as the view.
			Toast t = ShadowToast.makeText(context, text, duration);
			t.setView(new LinearLayout(context));
			return t;
		}
	}

	@Test
	@Config(shadows = ToastWithView.class)
	public void pictureIsSavedOnlyOnWifiWhenWifiOnlyIsSet() throws Exception {
		final PicShowActivity a = openGallery("202");
		// This is the first picture of gallery 202 on the test server. The test waits until it is
		// in the FinalBitmap cache, so the shown picture has loaded before download is pressed.
		final String url = "http://127.0.0.1:" + TestServer.get().port() + "/files/pic/202a.png";
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return FinalBitmap.create(a).getBitmapFromCache(url) != null;
			}
		});
		// This is the folder the save toast names. count() below treats a missing folder as zero
		// files.
		File dir = new File(Environment.getExternalStorageDirectory(), "tupian");
		// Setting isDown to true turns on the wifi-only behaviour the test name refers to, so the
		// active network decides whether a click saves.
		SharedPreferenceUtil.saveBoolean(a, "isDown", true);

		// on a mobile network nothing is saved
		a.findViewById(R.id.iv_download).performClick();
		assertEquals("", ShadowToast.getTextOfLatestToast());
		assertEquals(0, count(dir));

		// on wifi the shown picture is saved
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Makes Robolectric report a connected wifi network as the active one. This is the only
		// thing that differs from the first click.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		a.findViewById(R.id.iv_download).performClick();
		// The test polls for the save toast instead of asserting right after the click, and only
		// then counts the files in the folder.
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return "图片已经保存到手机/tupian文件夹".equals(String.valueOf(ShadowToast.getTextOfLatestToast()));
			}
		});
		assertEquals(1, count(dir));
	}

	/**
	 * Returns the number of entries in dir. File.list() returns null when the folder does not
	 * exist, and that counts as 0, so the first assertion holds before anything has created the
	 * folder.
	 */
	private static int count(File dir) {
		String[] names = dir.list();
		return names == null ? 0 : names.length;
	}
}
