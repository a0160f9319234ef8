/*
 * Checks MyReleaseActivity's list of clues for user 1001 against the server's data. It waits until
 * the list holds as many rows as the server has clues for 1001, counted with
 * AccountPersonCenterTest.mine. The last row then serves three checks: its photo grid opens the
 * viewer, the row opens the detail screen, and its delete button removes the clue. Deletion is
 * checked both in the adapter and by recounting the server's list.
 */
package com.pridenix.hljtv.activity.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pridenix.hljtv.AppTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.TestServer;
import com.pridenix.hljtv.Ui;
import com.pridenix.hljtv.activity.FlyApplication;

/** My clues (MyReleaseActivity, the personal center's 我的报名): a clue opens, its photos show, and I delete it. */
@RunWith(AppTestRunner.class)
public class AccountMyCluesTest {

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.get();
	}

	@Before
	public void setUp() throws Exception {
		TestServer.get().reset();
		// Only the global id is set; no login screen runs before this screen loads.
		FlyApplication.USER_ID = "1001";
	}

	@Test
	public void myClueOpensShowsItsPhotosAndIsDeleted() throws Exception {
		MyReleaseActivity a = Robolectric.buildActivity(MyReleaseActivity.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.release_listview);
		final int mine = AccountPersonCenterTest.mine("clues");
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				// Rows load asynchronously, so the count is polled until it equals the server's
				// count; with 3 clues for 1001 the wait ends at 3 rows.
				return list.getAdapter().getCount() == mine;
			}
		});
		// the oldest, with two photos
		View row = list.getAdapter().getView(mine - 1, null, list);
		assertTrue(Ui.texts(row), Ui.texts(row).startsWith("小记者阿龙"));
		assertTrue(Ui.texts(row), Ui.texts(row).contains("中央大街一处井盖松动"));

		// a tap on the second photo shows the photos from it on
		GridView photos = (GridView) row.findViewById(R.id.release_gv);
		// Position 1 stands for a tap on the second photo; no item view is passed.
		photos.performItemClick(null, 1, 1);
		Intent show = shadowOf(a).getNextStartedActivity();
		// The captured intent is handed to a newly built viewer, so its extras decide the result:
		// 2 pages, opened at index 1.
		ViewPager pager = (ViewPager) Robolectric.buildActivity(ReleasePicShowActivity.class, show).setup().get()
				.findViewById(R.id.showpic_viewpager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());

		// the row opens the clue
		list.performItemClick(row, mine - 1, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(ReleaseDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1", detail.getStringExtra("objId"));
		assertEquals("5", detail.getStringExtra("objType"));

		// delete, confirmed
		row.findViewById(R.id.tvrelease_item_del).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				// The toast appears once the server has answered, which makes it the point at
				// which the counts can be read.
				return ShadowToast.getLatestToast() != null;
			}
		});
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(mine - 1, list.getAdapter().getCount());
		// Recounting the server's list shows the clue left the server, not only the adapter.
		assertEquals(mine - 1, AccountPersonCenterTest.mine("clues"));
	}
}
