/*
 * Checks MyTaskActivity: the task list with its two header rows, a share task completed through
 * ShareActivity, and the profile task completed through PersonDataActivity. The controller c is
 * kept so that pause followed by resume makes the screen fetch the list again; after each step the
 * test waits for the state the server now holds. Writing the signature reuses
 * AccountPersonDataTest's modify and save helpers.
 */
package com.pridenix.hljtv.activity.interactive.mall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pridenix.hljtv.AppTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.TestServer;
import com.pridenix.hljtv.Ui;
import com.pridenix.hljtv.activity.vip.AccountPersonDataTest;
import com.pridenix.hljtv.activity.vip.PersonDataActivity;

import stubserver.AccountData;

/** My tasks; a share task done through ShareActivity, and 我的资料 completed, show done when the list comes back. */
@RunWith(AppTestRunner.class)
public class TaskMyTasksTest {

	@Test
	public void listsMyTasks_andAShareShowsDoneAfterItsCredit() throws Exception {
		TaskUser.fresh("1001", "120");
		// no signature yet: 我的资料 is not complete
		AccountData.list(TestServer.get(), "users").getJSONObject(0).put("signName", "");
		ActivityController<MyTaskActivity> c = Robolectric.buildActivity(MyTaskActivity.class).setup();
		final MyTaskActivity tasks = c.get();
		final ListView list = (ListView) tasks.findViewById(R.id.task_list);
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				// Waits for six laid-out rows, since the assertions read children directly.
				return list.getChildCount() == 6;
			}
		});
		assertEquals("每日任务\n25积分\n完善个人信息\n20积分\n", Ui.texts(tasks.findViewById(R.id.rl_id)) + Ui.texts(tasks.findViewById(R.id.rl_id2)));
		assertEquals("分享到新浪微博\n5积分\n", Ui.texts(list.getChildAt(1)));

		// performItemClick goes through the list's item-click listener; the intent it starts
		// carries type 4, which ShareActivity labels 分享到新浪微博.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent open = shadowOf(tasks).getNextStartedActivity();
		assertEquals(4, open.getIntExtra("type", 0));
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class, open).setup().get();
		assertEquals("分享到新浪微博", ((TextView) share.findViewById(R.id.tv_btn_share_where)).getText().toString());
		// Tapping the share button credits the task on the server, taking 120 to 125, which
		// matches the row's 5积分.
		share.findViewById(R.id.tv_btn_share_where).performClick();
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() throws Exception {
				return "125".equals(TaskUser.points("1001"));
			}
		});

		// After the reload, the share row shows 已完成 in place of its points.
		c.pause().resume();
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return Ui.texts(list.getChildAt(1)).equals("分享到新浪微博\n已完成\n");
			}
		});
		// The two header rows open EveryDayActivity and PersonDataActivity; each click is checked
		// through the next started activity.
		tasks.findViewById(R.id.rl_id).performClick();
		assertEquals(EveryDayActivity.class.getName(), shadowOf(tasks).getNextStartedActivity().getComponent().getClassName());
		tasks.findViewById(R.id.rl_id2).performClick();
		Intent data = shadowOf(tasks).getNextStartedActivity();
		assertEquals(PersonDataActivity.class.getName(), data.getComponent().getClassName());

		// the signature written in 我的资料 completes the task
		PersonDataActivity person = Robolectric.buildActivity(PersonDataActivity.class, data).setup().get();
		assertEquals("", AccountPersonDataTest.save(AccountPersonDataTest.modify(person, R.id.rl_data_sign), R.id.et_signup, "记录龙江每一天"));
		// Resuming again fetches the list, and the profile header turns to 已完成 once the server
		// holds the new signature.
		c.pause().resume();
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return Ui.texts(tasks.findViewById(R.id.rl_id2)).equals("完善个人信息\n已完成\n");
			}
		});
	}
}
