/*
 * Tests InteractivegamesActivity opened for compere 2001, first as visitor 1001 and then as the
 * compere, user 2001. open waits until the static Bimp cache holds the two wall pictures and the
 * photo grid shows them. The visitor test reads the header, pages the trends, likes, follows and
 * leaves a message through LeaveActivity. The compere test renames, replaces the portrait through
 * the gallery and crop results, and adds a wall picture through ComperePicListActivity. Server
 * state is checked by calling RemoteImpl directly.
 */
package com.pridenix.hljtv.activity.channel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.TestServer;
import com.pridenix.hljtv.Ui;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.interactive.LeaveActivity;
import com.pridenix.hljtv.activity.upload.ComperePicListActivity;
import com.pridenix.hljtv.beans.CompereInfoData;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.bitmapUtil.Bimp;
import com.pridenix.hljtv.widget.PullToRefreshView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pridenix.hljtv.AppTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** A compere cell opens the compere's page: like, follow, message board, trends; the compere edits it. */
@RunWith(AppTestRunner.class)
public class ChannelCompereTest {

	@Before
	public void setUp() throws Exception {
		TestServer.get().reset();
		// Bimp's lists are static and would carry the previous test's pictures into open's size
		// check.
		Bimp.clearCahe();
	}


	private static ActivityController<InteractivegamesActivity> open() throws Exception {
		ActivityController<InteractivegamesActivity> c = Robolectric.buildActivity(InteractivegamesActivity.class,
				new Intent().putExtra("compereId", "2001")).setup();
		final GridView wall = (GridView) c.get().findViewById(R.id.compere_photoes);
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				// The cache must hold exactly two pictures. The grid only needs at least two
				// cells, because the owner's wall has an extra add cell.
				return Bimp.bmp.size() == 2 && wall.getAdapter().getCount() >= 2;
			}
		});
		return c;
	}

	private static void waitForRows(final ListView list, final int rows) throws Exception {
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				// Polls with the main looper running, since rows arrive from background loads.
				return list.getAdapter().getCount() == rows;
			}
		});
	}

	private static void waitForText(final View screen, final int id, final String text) throws Exception {
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return text.equals(((TextView) screen.findViewById(id)).getText().toString());
			}
		});
	}

	@Test
	public void visitorLikesFollowsAndLeavesAMessage() throws Exception {
		FlyApplication.USER_ID = "1001";
		InteractivegamesActivity page = open().get();
		ListView trends = (ListView) page.findViewById(R.id.compere_actions);
		// Row 0 of the trends list is the compere header. The view returned here is the one the
		// test clicks, and its counts are read from it.
		View header = trends.getAdapter().getView(0, null, trends);
		assertEquals("李晓楠", ((TextView) header.findViewById(R.id.compere_name)).getText().toString());
		assertEquals("1", ((TextView) header.findViewById(R.id.tv_comment)).getText().toString());
		// The name-edit icon is hidden from a visitor. The compere sees it in the other test.
		assertEquals(View.GONE, header.findViewById(R.id.iv_name_edit).getVisibility());
		// the header and the three newest trends; pulling up shows the first page of all four
		assertEquals(4, trends.getAdapter().getCount());
		assertEquals("主持人更新了相册,快来看哦,亲~", ((TextView) trends.getAdapter().getView(2, null, trends)
				.findViewById(R.id.attention_content)).getText().toString());
		// Calling the footer refresh directly loads the next page. The header plus four trends
		// makes five rows.
		page.onFooterRefresh((PullToRefreshView) page.findViewById(R.id.pull_refresh_view));
		waitForRows(trends, 5);

		header.findViewById(R.id.iv_zan).performClick();
		// One like makes the praise count 1025, and one follow makes the follow count 357.
		waitForText(header, R.id.tv_praise, "1025");
		header.findViewById(R.id.iv_heart).performClick();
		waitForText(header, R.id.tv_heart, "357");

		header.findViewById(R.id.iv_coment).performClick();
		Intent board = shadowOf(page).getNextStartedActivity();
		// The message board for a compere is opened with objType 16.
		assertEquals("16", board.getStringExtra("objType"));
		LeaveActivity leave = Robolectric.buildActivity(LeaveActivity.class, board).setup().get();
		ListView rows = (ListView) leave.findViewById(R.id.lv_leave);
		((EditText) leave.findViewById(R.id.et_leave)).setText("明天的节目几点播？");
		leave.findViewById(R.id.tv_send).performClick();
		// The header showed 1 message, and the new one makes two rows. The server's revCount must
		// agree.
		waitForRows(rows, 2);
		CompereInfoData data = RemoteImpl.getInstance().getCompereData(false, "2001", "1001");
		assertEquals("2", data.getRevCount());
		assertEquals("1025", data.getPraiseNum());
	}

	@Test
	public void compereChangesNamePortraitAndPhotoWall() throws Exception {
		FlyApplication.USER_ID = "2001";
		ActivityController<InteractivegamesActivity> controller = open();
		InteractivegamesActivity page = controller.get();
		ListView trends = (ListView) page.findViewById(R.id.compere_actions);
		View header = trends.getAdapter().getView(0, null, trends);
		header.findViewById(R.id.iv_name_edit).performClick();
		EditText name = (EditText) header.findViewById(R.id.compere_name);
		name.setText("李晓楠 Nan");
		// IME_ACTION_DONE submits the edited name as the keyboard's done key would.
		name.onEditorAction(EditorInfo.IME_ACTION_DONE);
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() throws Exception {
				return "李晓楠 Nan".equals(RemoteImpl.getInstance().getCompereData(false, "2001", "2001").getCompere().getRealName());
			}
		});

		// a picture on the phone
		ContentValues image = new ContentValues();
		image.put(MediaStore.Images.Media.DISPLAY_NAME, "wall.jpg");
		image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// The image is first entered in MediaStore so the gallery pick can return its content Uri.
		// The path stored under DATA is then filled with a real 40 by 30 JPEG.
		Uri photo = page.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
		Cursor row = page.getContentResolver().query(photo, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		row.moveToFirst();
		File file = new File(row.getString(0));
		row.close();
		// The folder of that path may not exist yet.
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();

		// a new portrait: picked from the gallery, cropped into the shared picture file, uploaded and set
		header.findViewById(R.id.compere_photo).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_gallery).performClick();
		ShadowActivity shadow = shadowOf(page);
		// The first result answers the gallery pick with the image Uri. The second answers the
		// crop with an empty intent, because the crop writes to the shared picture file, which is
		// then uploaded.
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(photo));
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() throws Exception {
				return RemoteImpl.getInstance().getCompereData(false, "2001", "2001").getCompere().getPortrait().contains("/files/upload/user/");
			}
		});

		// the owner's wall has an add cell after the pictures; its gallery choice opens the picture list
		GridView wall = (GridView) header.findViewById(R.id.compere_photoes);
		// Two pictures plus the owner's add cell make three.
		assertEquals(3, wall.getAdapter().getCount());
		// Position 2 is the add cell.
		wall.performItemClick(null, 2, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_gallery).performClick();
		Intent list = shadowOf(page).getNextStartedActivity();
		ComperePicListActivity pictures = Robolectric.buildActivity(ComperePicListActivity.class, list).setup().get();
		GridView grid = (GridView) pictures.findViewById(R.id.gv_pic);
		grid.performItemClick(null, 0, 0);
		pictures.findViewById(R.id.title_but_right).performClick();
		// Confirming on the picture list puts the chosen file's path first in the static Bimp.drr,
		// which the page reads when it returns.
		assertEquals(file.getPath(), Bimp.drr.get(0));

		// back on the page the picture goes up
		controller.pause().stop().restart().start().resume();
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() throws Exception {
				return RemoteImpl.getInstance().getCompereData(false, "2001", "2001").getImages().size() == 3;
			}
		});
		// Three pictures plus the add cell make four.
		assertEquals(4, wall.getAdapter().getCount());
	}
}
