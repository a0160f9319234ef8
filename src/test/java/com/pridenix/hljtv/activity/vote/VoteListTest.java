/*
 * Tests VoteListActivity, which shows a vote activity's candidates in a grid and, after the title
 * button is tapped, in a list. open() passes the activity id and name as extras and waits until
 * the grid has at least two cells. A vote from the grid goes to the server, after which the grid
 * shows the new count and the stored score rises. The second test covers an activity that has not
 * started and a vote from a logged-out user, which the server refuses.
 */
package com.pridenix.hljtv.activity.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pridenix.hljtv.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.TestServer;
import com.pridenix.hljtv.Ui;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.util.SharedPreferenceUtil;

/** The candidates of a vote activity, voting from the grid or the list. */
@RunWith(AppTestRunner.class)
public class VoteListTest {

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.get();
	}

	@Before
	public void setUp() throws Exception {
		TestServer.get().reset();
		FlyApplication.USER_ID = "1001";
		// The score check later reads preferences for this stored user.
		SharedPreferenceUtil.saveString(RuntimeEnvironment.getApplication(), "userId", "1001");
	}

	private static VoteListActivity open(String id, String voteName) throws Exception {
		Intent i = new Intent();
		i.putExtra("id", id);
		i.putExtra("voteName", voteName);
		final VoteListActivity a = Robolectric.buildActivity(VoteListActivity.class, i).setup().get();
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				// More than one cell is needed because the first test works on the second one.
				return ((GridView) a.findViewById(R.id.gv_vote)).getChildCount() > 1;
			}
		});
		return a;
	}

	private static void waitForToast(final String text) throws Exception {
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void votesForACandidateOnce() throws Exception {
		final VoteListActivity a = open("1", "2024龙江最美乡村教师");
		final GridView grid = (GridView) a.findViewById(R.id.gv_vote);
		assertEquals("2024龙江最美乡村教师", ((TextView) a.findViewById(R.id.tv_vote_title)).getText().toString());
		// Ui.texts joins the cell's texts, each followed by a newline: vote count, name,
		// description and button label.
		assertEquals("74\n李建国\n一个人撑起一所学校\n投票\n", Ui.texts(grid.getChildAt(1)));

		// The tap goes to the vote button inside the cell, not to the cell itself.
		grid.getChildAt(1).findViewById(R.id.tv_vote).performClick();
		waitForToast("投票成功！");
		// the list is read again with the new count; the vote task is credited (120 + 5 points)
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				// 74 + 1 = 75 once the list is read again. Both conditions must hold in the same
				// poll.
				return Ui.texts(grid.getChildAt(1)).startsWith("75\n")
						&& "125".equals(SharedPreferenceUtil.getString(a, "score"));
			}
		});

		ShadowToast.reset();
		grid.getChildAt(1).findViewById(R.id.tv_vote).performClick();
		// Checked straight after the tap with no wait, so this refusal comes without a server
		// round trip.
		assertEquals("您已经投过票了", ShadowToast.getTextOfLatestToast());

		// the title button shows the list; a row opens the candidate with its vote state
		a.findViewById(R.id.title_but_right).performClick();
		final ListView list = (ListView) a.findViewById(R.id.lv_vote);
		// Showing the list hides the grid's pull-refresh container.
		assertEquals(View.GONE, a.findViewById(R.id.gridview_pull_refresh_view).getVisibility());
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return list.getChildCount() > 1;
			}
		});
		// List rows carry no vote count, unlike grid cells.
		assertEquals("李建国\n一个人撑起一所学校\n投票\n", Ui.texts(list.getChildAt(1)));
		list.performItemClick(list.getChildAt(1), 1, 0);
		Intent opened = shadowOf(a).getNextStartedActivity();
		assertEquals(VoteDetailsActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("102", opened.getStringExtra("id"));
		assertEquals("1", opened.getStringExtra("isCanVote"));
		// isVote is "1" because this user has just voted for candidate 102.
		assertEquals("1", opened.getStringExtra("isVote"));
	}

	@Test
	public void noVoteBeforeTheStartOrWithoutLogin() throws Exception {
		VoteListActivity a = open("2", "冰雪节最佳冰雕作品");
		GridView grid = (GridView) a.findViewById(R.id.gv_vote);
		// Activity 2 has not started, so its cells end with the not-yet-started label, and the tap
		// is refused with no wait.
		assertTrue(Ui.texts(grid.getChildAt(0)).endsWith("敬请期待\n"));
		grid.getChildAt(0).findViewById(R.id.tv_vote).performClick();
		assertEquals("对不起，请在活动开始后进行投票", ShadowToast.getTextOfLatestToast());

		// logged out, the server refuses the vote and the screen shows why
		FlyApplication.USER_ID = "-1";
		a = open("1", "2024龙江最美乡村教师");
		((GridView) a.findViewById(R.id.gv_vote)).getChildAt(0).findViewById(R.id.tv_vote).performClick();
		// Unlike the not-started refusal, this one comes from the server, so the test waits for
		// the toast.
		waitForToast("请先登录");
	}
}
