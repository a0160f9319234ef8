/*
 * Checks the guards around posting and reacting on channels and comperes, first as a signed-out
 * user and then as user 1001. Helpers open a channel and wait for either its news or an error
 * toast, compare the next started screen, count stored messages straight from the server, and read
 * the pull view's private load-more flag by reflection. Before each test the server is reset, the
 * user is signed out with id -1 and the Bimp cache is cleared, so posts and likes from earlier
 * tests do not carry over.
 */
package com.pridenix.hljtv.activity.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.TestServer;
import com.pridenix.hljtv.Ui;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.interactive.LeaveActivity;
import com.pridenix.hljtv.activity.vip.LoginActivity;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.bitmapUtil.Bimp;
import com.pridenix.hljtv.widget.PullToRefreshView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pridenix.hljtv.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The rules the channel and compere jobs rest on: input checks, the login gate, repeats, paging and failed calls. */
@RunWith(AppTestRunner.class)
public class ChannelRulesTest {

	@Before
	public void setUp() throws Exception {
		TestServer.get().reset();
		FlyApplication.USER_ID = "-1";
		Bimp.clearCahe();
	}


	private static ChannelDetailsActivity channel(String id) throws Exception {
		final ChannelDetailsActivity activity = Robolectric.buildActivity(ChannelDetailsActivity.class,
				new Intent().putExtra("channelId", id)).setup().get();
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				// A failed load shows a toast instead of filling the list, so either outcome ends
				// the wait, and callers such as the channel 9 check can then test the toast.
				return ShadowToast.getTextOfLatestToast() != null
						|| ((ListView) activity.findViewById(R.id.lv_channel_news)).getAdapter().getCount() > 1;
			}
		});
		return activity;
	}

	private static void assertOpened(Activity activity, Class<?> screen) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		// A missing start becomes a null class name, so the assertion fails with a readable
		// mismatch instead of a NullPointerException.
		assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
	}

	private static int messages(String objType, String objId) throws Exception {
		return RemoteImpl.getInstance().getNewReviews(false, "1", "10", objType, objId, "-1").getPage().getResult().size();
	}

	private static boolean canLoadMore(Activity activity) throws Exception {
		// The flag has no getter, so it is read by reflection from the pull view of the given
		// screen; renaming the field breaks this helper.
		Field f = PullToRefreshView.class.getDeclaredField("mEnablePullLoadMoreDataStatus");
		f.setAccessible(true);
		return f.getBoolean(activity.findViewById(R.id.pull_refresh_view));
	}

	@Test
	public void emptyMessagesAreRefusedAndPostingAsksForALogin() throws Exception {
		ChannelDetailsActivity activity = channel("1");
		EditText edit = (EditText) activity.findViewById(R.id.edit);
		// Empty text is refused with a toast; once there is text but no signed-in user, the screen
		// opens the login screen instead of posting.
		activity.onEditorAction(edit, EditorInfo.IME_ACTION_SEND, null);
		assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
		edit.setText("没登录也想留言");
		activity.onEditorAction(edit, EditorInfo.IME_ACTION_SEND, null);
		assertOpened(activity, LoginActivity.class);
		activity.findViewById(R.id.iv4).performClick();
		assertOpened(activity, LoginActivity.class);

		LeaveActivity leave = Robolectric.buildActivity(LeaveActivity.class,
				new Intent().putExtra("objType", "16").putExtra("compereId", "2001")).setup().get();
		leave.findViewById(R.id.tv_send).performClick();
		assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
		((EditText) leave.findViewById(R.id.et_leave)).setText("你好");
		leave.findViewById(R.id.tv_send).performClick();
		assertOpened(leave, LoginActivity.class);

		InteractivegamesActivity compere = Robolectric.buildActivity(InteractivegamesActivity.class,
				new Intent().putExtra("compereId", "2001")).setup().get();
		compere.findViewById(R.id.iv_zan).performClick();
		assertOpened(compere, LoginActivity.class);
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return Bimp.bmp.size() == 2;
			}
		});
		// The seeded counts, two messages on channel 1 and one on compere 2001, are unchanged, so
		// none of the refused attempts reached the server.
		assertEquals(2, messages("14", "1"));
		assertEquals(1, messages("16", "2001"));
	}

	@Test
	public void likingOrFollowingTwiceIsRefused() throws Exception {
		FlyApplication.USER_ID = "1001";
		final InteractivegamesActivity compere = Robolectric.buildActivity(InteractivegamesActivity.class,
				new Intent().putExtra("compereId", "2001")).setup().get();
		final TextView praise = (TextView) compere.findViewById(R.id.tv_praise);
		// The seeded praise count is 1024; one like raises it to 1025, and the second like is
		// refused with a toast, leaving the count at 1025.
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return "1024".equals(praise.getText().toString());
			}
		});
		compere.findViewById(R.id.iv_zan).performClick();
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return "1025".equals(praise.getText().toString());
			}
		});
		compere.findViewById(R.id.iv_zan).performClick();
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return "已点赞,不能重复点赞!".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals("1025", praise.getText().toString());
		compere.findViewById(R.id.iv_heart).performClick();
		compere.findViewById(R.id.iv_heart).performClick();
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return "已关注,不能重复关注!".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// Two follow taps add only one follow: the 356 shown in the hall's compere cell plus one
		// gives 357.
		assertEquals("357", ((TextView) compere.findViewById(R.id.tv_heart)).getText().toString());
	}

	@Test
	public void pagingEndsOnAnEmptyPageAndAFailedLoadSaysSo() throws Exception {
		final ChannelDetailsActivity activity = channel("1");
		final ListView news = (ListView) activity.findViewById(R.id.lv_channel_news);
		PullToRefreshView pull = (PullToRefreshView) activity.findViewById(R.id.pull_refresh_view);
		// The first page showed the header plus four items, five rows in all; the second page adds
		// two, making seven, and load-more stays on.
		activity.onFooterRefresh(pull);
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return news.getAdapter().getCount() == 7;
			}
		});
		assertTrue(canLoadMore(activity));
		// The next page comes back empty, which turns load-more off and leaves the count at seven.
		activity.onFooterRefresh(pull);
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() throws Exception {
				return !canLoadMore(activity);
			}
		});
		assertEquals(7, news.getAdapter().getCount());

		// a compere's board of one page
		LeaveActivity leave = Robolectric.buildActivity(LeaveActivity.class,
				new Intent().putExtra("objType", "16").putExtra("compereId", "2001")).setup().get();
		final ListView rows = (ListView) leave.findViewById(R.id.lv_leave);
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return rows.getAdapter().getCount() == 1;
			}
		});
		// A board whose only page holds one message also ends with load-more off.
		assertFalse(canLoadMore(leave));

		// Loading channel 9 ends in the failure toast rather than a filled list.
		channel("9");
		assertEquals("服务器都去哪了", ShadowToast.getTextOfLatestToast());
	}
}
