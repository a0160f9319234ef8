/*
 * Signs in as user 1001 with a nickname, posts a text and then a gallery photo through channel 1's
 * details screen, and checks that each one lands at the top of the message list. The photo path
 * runs through two activity results, first the picker and then the camera crop, and the bitmap the
 * crop returns is uploaded; the test reads the stored image back from the server. Finally the
 * message-board link opens the board activity, which is built from the intent the details screen
 * started and shows the same messages.
 */
package com.pridenix.hljtv.activity.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.TestServer;
import com.pridenix.hljtv.Ui;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.interactive.LeaveActivity;
import com.pridenix.hljtv.beans.CommendResule;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.SharedPreferenceUtil;

import java.io.InputStream;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pridenix.hljtv.AppTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** A signed-in user leaves a text and a photo on a channel, and reads them on its message board. */
@RunWith(AppTestRunner.class)
public class ChannelMessageTest {

	@Before
	public void setUp() throws Exception {
		TestServer.get().reset();
		// A real user id and a saved nickname let posting go ahead instead of opening the login
		// screen, which ChannelRulesTest reaches with id -1; the nickname heads each new row.
		FlyApplication.USER_ID = "1001";
		SharedPreferenceUtil.saveString(FlyApplication.context, "nickName", "龙江小记者");
	}


	private static void waitForRows(final ListView list, final int rows) throws Exception {
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				// Waits for an exact count, so a list that grows past the expected number never
				// satisfies it.
				return list.getAdapter().getCount() == rows;
			}
		});
	}

	@Test
	public void textAndPhotoGoToTheChannelsBoard() throws Exception {
		ChannelDetailsActivity activity = Robolectric.buildActivity(ChannelDetailsActivity.class,
				new Intent().putExtra("channelId", "1")).setup().get();
		ListView messages = (ListView) activity.findViewById(R.id.lv_channel_commend);
		waitForRows(messages, 2);

		EditText edit = (EditText) activity.findViewById(R.id.edit);
		edit.setText("节目 越来越好看了");
		activity.onEditorAction(edit, EditorInfo.IME_ACTION_SEND, null);
		// Two seeded messages plus the new one make three; the box is emptied after sending, and
		// the newest message is row 0.
		waitForRows(messages, 3);
		assertEquals("", edit.getText().toString());
		assertTrue(Ui.texts(messages.getAdapter().getView(0, null, messages)).startsWith("龙江小记者\n"));

		// a photo from the gallery, cropped, goes up and becomes a message of its own
		activity.findViewById(R.id.iv4).performClick();
		activity.findViewById(R.id.shoucang).performClick();
		ShadowActivity shadow = shadowOf(activity);
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		// After the picker result, the screen starts the crop action itself, and the crop's result
		// carries the cropped bitmap in the data extra.
		Intent crop = shadow.getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(33, 22, Bitmap.Config.ARGB_8888)));
		waitForRows(messages, 4);
		View photoRow = messages.getAdapter().getView(0, null, messages);
		assertEquals(View.VISIBLE, photoRow.findViewById(R.id.attention_img).getVisibility());
		// Reads the newest message of channel 1, objType 14, straight from the server; its image
		// starts with the JPEG marker bytes 0xFF 0xD8, so the bitmap was stored as a JPEG.
		CommendResule stored = RemoteImpl.getInstance().getNewReviews(false, "1", "10", "14", "1", "1001").getPage().getResult().get(0);
		InputStream image = new URL(stored.getCImage()).openStream();
		assertEquals(0xFF, image.read());
		assertEquals(0xD8, image.read());
		image.close();

		activity.findViewById(R.id.tv_jump_message).performClick();
		Intent board = shadow.getNextStartedActivity();
		assertEquals("14", board.getStringExtra("objType"));
		LeaveActivity leave = Robolectric.buildActivity(LeaveActivity.class, board).setup().get();
		ListView rows = (ListView) leave.findViewById(R.id.lv_leave);
		waitForRows(rows, 4);
		// Row 0 on the board is the photo message, so the text message posted before it is row 1.
		assertTrue(Ui.texts(rows.getAdapter().getView(1, null, rows)).endsWith("节目 越来越好看了\n"));
	}
}
