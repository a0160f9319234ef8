/*
 * Drives the clue hall against the test server as user 1001. The tests page the clue list with
 * simulated pull-up gestures until the last page, open a clue's detail and carry a praise back to
 * the list row, delete the user's own clue, and publish a new clue with a gallery photo. Server
 * state is reset before each test because these tests delete, praise and add clues, and the checks
 * afterwards query RemoteImpl directly to confirm what the server stored.
 */
package com.pridenix.hljtv.activity.clueshall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pridenix.hljtv.AppTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.TestServer;
import com.pridenix.hljtv.Ui;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.PublishedCluesActivity;
import com.pridenix.hljtv.activity.vip.ReleaseDetailActivity;
import com.pridenix.hljtv.beans.ReleaseListVo;
import com.pridenix.hljtv.beans.ReleaseVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.SharedPreferenceUtil;
import com.pridenix.hljtv.widget.PullToRefreshView;

/** The clue list with a clue's detail, publishing a clue. */
@RunWith(AppTestRunner.class)
public class ClueHallTest {

	@BeforeClass
	public static void startServer() throws Exception {
		// Only makes sure the server exists; the reset for each test is done in setUp.
		TestServer.get();
	}

	@Before
	public void setUp() throws Exception {
		TestServer.get().reset();
		FlyApplication.USER_ID = "1001";
		// The saved nickname becomes the pen name on a published clue.
		SharedPreferenceUtil.saveString(FlyApplication.context, "nickName", "龙江小记者");
	}

	/** A finger pulling the list up from its bottom edge. */
	private static void pullUp(PullToRefreshView pull) {
		// The four events share one down time t, with event times 50 ms apart; the drag runs from
		// 20 pixels above the bottom edge to 20 pixels from the top, which the pull view takes as
		// a pull-up.
		long t = SystemClock.uptimeMillis();
		float h = pull.getHeight();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, h - 20, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, h - 60, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 20, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, 20, 0));
	}

	@Test
	public void clueListPagesToItsEndAndOpensAClue() throws Exception {
		CluesHallActivity hall = Robolectric.buildActivity(CluesHallActivity.class).setup().get();
		final ListView list = (ListView) hall.findViewById(R.id.release_listview);
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return list.getAdapter().getCount() == 10;
			}
		});
		assertTrue(Ui.texts(list.getChildAt(0)).contains("防汛演练在江堤举行"));
		PullToRefreshView pull = (PullToRefreshView) hall.findViewById(R.id.release_pull);
		// The gesture is sent with the list scrolled to its last row and laid out by the idle main
		// looper.
		list.setSelection(9);
		shadowOf(Looper.getMainLooper()).idle();
		pullUp(pull);
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				// The second page adds two clues, so 10 + 2 = 12.
				return list.getAdapter().getCount() == 12;
			}
		});
		// the last page turned pulling up off: no page is fetched again
		list.setSelection(11);
		shadowOf(Looper.getMainLooper()).idle();
		pullUp(pull);
		// A fetch, if one were started, would load in the background, so the test runs the delayed
		// tasks, waits briefly and idles again before checking that the count is still 12.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(12, list.getAdapter().getCount());

		// Row 0 is the newest clue; its detail must show its title, the further texts checked
		// below and two attachments in the grid.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent open = shadowOf(hall).getNextStartedActivity();
		assertEquals(ReleaseDetailActivity.class.getName(), open.getComponent().getClassName());
		final ReleaseDetailActivity detail = Robolectric.buildActivity(ReleaseDetailActivity.class, open).setup().get();
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return Ui.texts(detail.getWindow().getDecorView()).contains("防汛演练在江堤举行");
			}
		});
		String shown = Ui.texts(detail.getWindow().getDecorView());
		// The message argument prints the whole screen text when any of the three phrases is
		// missing.
		assertTrue(shown, shown.contains("防汛抢险演练在江堤举行") && shown.contains("江畔垂钓") && shown.contains("佳木斯"));
		assertEquals(2, ((GridView) detail.findViewById(R.id.release_gv)).getAdapter().getCount());
		// a praise in the detail comes back to the list's row
		detail.findViewById(R.id.release_praise).performClick();
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return "已赞 1".equals(((TextView) detail.findViewById(R.id.release_praise)).getText().toString());
			}
		});
		// The detail finishes with result code 1 and an intent; handing both to the hall as the
		// reply to the open intent updates row 0's praise count to 1.
		assertEquals(1, shadowOf(detail).getResultCode());
		shadowOf(hall).receiveResult(open, 1, shadowOf(detail).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.release_praise)).getText().toString());
	}

	@Test
	public void onlyYourOwnClueCanBeDeleted() throws Exception {
		CluesHallActivity hall = Robolectric.buildActivity(CluesHallActivity.class).setup().get();
		final ListView list = (ListView) hall.findViewById(R.id.release_listview);
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return list.getAdapter().getCount() == 10;
			}
		});
		// row 0 is clue 12 of user 1003, row 1 clue 11 of user 1001
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tvrelease_item_del).getVisibility());
		View mine = list.getChildAt(1).findViewById(R.id.tvrelease_item_del);
		assertEquals(View.VISIBLE, mine.getVisibility());
		// Deleting needs a yes in the confirm dialog; the list then drops from ten rows to nine
		// and a success toast shows.
		mine.performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return list.getAdapter().getCount() == 9;
			}
		});
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// Reads user 1001's own clues from the server after the delete; three are left.
		ReleaseListVo left = RemoteImpl.getInstance().getCluesByMe(false, "getCluesByMe/1001/1/10");
		assertEquals(3, left.getPage().getResult().size());
		// the server refuses another user's clue
		assertEquals("403", RemoteImpl.getInstance().delCluesByMe("1001", "12").getCode());
	}

	@Test
	public void publishingAClueWithAPhotoPutsItFirstInTheList() throws Exception {
		PublishedCluesActivity publish = Robolectric.buildActivity(PublishedCluesActivity.class).setup().get();
		View send = publish.findViewById(R.id.title_but_right);
		// Sending checks the title first and then the content, each with its own toast.
		send.performClick();
		assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
		((EditText) publish.findViewById(R.id.clue_title)).setText("松花江大桥夜景亮灯");
		send.performClick();
		assertEquals("请填写线索内容", ShadowToast.getTextOfLatestToast());
		((EditText) publish.findViewById(R.id.clue_content)).setText("今晚松花江大桥的景观灯第一次全部点亮。");

		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// A real 40 by 30 JPEG is registered under the content URI, so the screen can open the
		// picked photo through its content resolver.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		Uri photo = Uri.parse("content://media/external/images/media/7");
		shadowOf(publish.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(jpeg.toByteArray()));
		GridView photos = (GridView) publish.findViewById(R.id.clue_photos);
		photos.performItemClick(null, 0, 0);
		Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
		shadowOf(publish).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(photo));
		// One picked photo brings the grid to two cells.
		assertEquals(2, photos.getAdapter().getCount());

		send.performClick();
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return "发布成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// The newest clue on the first server page is the one just sent, and it carries the saved
		// nickname, the user id and one attachment.
		ReleaseVo first = RemoteImpl.getInstance().getClues(false, "getClues/1/10").getPage().getResult().get(0);
		assertEquals("松花江大桥夜景亮灯", first.getTitle());
		assertEquals("龙江小记者", first.getPenName());
		assertEquals("1001", first.getUserId());
		assertEquals(1, first.getAttaInfos().size());
		// the photo the clue shows is the JPEG that was published
		InputStream shown = new URL(first.getAttaInfos().get(0).getAccessUrl()).openStream();
		assertEquals(0xFF, shown.read());
		assertEquals(0xD8, shown.read());
	}
}
