/*
 * Follows a person from the home screen's personal tab to their profile and then to their message
 * wall, where a new message is posted. The profile's title is awaited before its fields are read,
 * and the wall is awaited first at two rows and again at three rows after sending. The new message
 * must appear at the top, signed with the nickname the base class stores for the logged-in user.
 */
package com.pridenix.hljtv.activity.findobject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.pridenix.hljtv.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A person of the home's list opens with the profile; from there a message goes on the person's wall. */
@RunWith(AppTestRunner.class)
public class MeetLeaveTest extends MeetTestBase {

	@Test
	public void viewAPersonAndLeaveAMessage() throws Exception {
		MeetHomePageActivity home = open(MeetHomePageActivity.class, new Intent());
		// The personal tab is chosen first so that the people list gets filled.
		home.findViewById(R.id.tv_personal).performClick();
		ListView people = (ListView) home.findViewById(R.id.lv_personal);
		waitRows(people, 10);
		assertTrue(row(people, 0).startsWith("雪乡姑娘\n"));

		people.performItemClick(null, 0, 0);
		final MeetOtherInfoActivity info = open(MeetOtherInfoActivity.class, started(home, MeetOtherInfoActivity.class));
		Ui.waitUntil(new Ui.Condition() {
			@Override
			public boolean holds() {
				// The title shows the person's name once the profile has loaded, so it serves as
				// the signal that loading is done.
				return "雪乡姑娘".equals(((TextView) info.findViewById(R.id.title_text)).getText().toString());
			}
		});
		assertEquals("喜欢安静的午后和一杯咖啡", ((TextView) info.findViewById(R.id.tv_sign)).getText().toString());
		assertEquals("163cm", ((TextView) info.findViewById(R.id.tv_blind_height)).getText().toString());
		assertEquals("60公斤", ((TextView) info.findViewById(R.id.tv_blind_weight)).getText().toString());

		info.findViewById(R.id.title_but_right).performClick();
		MeetLeaveActivity leave = open(MeetLeaveActivity.class, started(info, MeetLeaveActivity.class));
		assertEquals("雪乡姑娘", ((TextView) leave.findViewById(R.id.name)).getText().toString());
		final ListView wall = (ListView) leave.findViewById(R.id.lv_leave);
		waitRows(wall, 2);
		// The wall lists the newest message first, so row 0 is the latest reply.
		assertEquals("雪乡姑娘\n回复松江小伙:好呀，周六下午吧\n回复\n", row(wall, 0));

		((EditText) leave.findViewById(R.id.edit)).setText("你好，我在哈尔滨工作，想认识一下");
		leave.findViewById(R.id.tv_send).performClick();
		// Growing from two rows to three shows that the post reached the server and the wall was
		// reloaded.
		waitRows(wall, 3);
		assertEquals("留言成功", ShadowToast.getTextOfLatestToast());
		// The new row carries the logged-in nickname, not the wall owner's name.
		assertEquals("龙江小记者\n你好，我在哈尔滨工作，想认识一下\n回复\n", row(wall, 0));
	}
}
