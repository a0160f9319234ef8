/*
 * Checks the rules behind the meeting and job screens. A second sign-up for the same meeting is
 * refused. An incomplete profile must be completed before the meeting home opens. Paging stops
 * after the last page, and a failed load shows a reload view. The two-column age wheel joins its
 * columns into one range. The base class resets the server before each test, so counts such as
 * applicants start from the same data. turn moves the wheels with real touch events, so the
 * wheel's own scrolling decides which row is chosen.
 */
package com.pridenix.hljtv.activity.findobject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.Ui;
import com.pridenix.hljtv.util.SharedPreferenceUtil;
import com.pridenix.hljtv.widget.PullToRefreshView;
import com.pridenix.hljtv.widget.wheelview1.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.pridenix.hljtv.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The rules the meeting and job screens rest on. */
@RunWith(AppTestRunner.class)
public class MeetRulesTest extends MeetTestBase {

	/**
	 * Opens a meeting's details for the given activeId and waits until the applicant count is
	 * shown, which marks the load as done.
	 */
	private static MeetDetailsActivity details(String activeId) throws Exception {
		final MeetDetailsActivity d = open(MeetDetailsActivity.class, new Intent().putExtra("activeId", activeId));
		Ui.waitUntil(new Ui.Condition() {
			@Override
			public boolean holds() {
				return ((TextView) d.findViewById(R.id.tv_apply_num)).getText().length() > 0;
			}
		});
		return d;
	}

	/**
	 * Taps sign-up, confirms the alert dialog, then waits until the latest toast changes, since
	 * the result of the request shows only as a toast.
	 */
	private static void signUp(MeetDetailsActivity d) throws Exception {
		d.findViewById(R.id.tv_apply).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		final String before = ShadowToast.getTextOfLatestToast();
		Ui.waitUntil(new Ui.Condition() {
			@Override
			public boolean holds() {
				return ShadowToast.getTextOfLatestToast() != before;
			}
		});
	}

	@Test
	public void signingUpTwiceIsRefused() throws Exception {
		// Both screens load before anyone signs up, so the second still shows one applicant and an
		// active sign-up button.
		MeetDetailsActivity first = details("2");
		MeetDetailsActivity second = details("2");
		assertEquals("1", ((TextView) second.findViewById(R.id.tv_apply_num)).getText().toString());
		signUp(first);
		assertEquals("报名成功!", ShadowToast.getTextOfLatestToast());
		// the second screen still offers the sign-up; the server refuses it
		signUp(second);
		// The server refuses the repeat, the app shows its general failure toast, and the second
		// screen keeps its sign-up label.
		assertEquals("服务器都去哪了", ShadowToast.getTextOfLatestToast());
		assertEquals("我要报名", ((TextView) second.findViewById(R.id.tv_apply)).getText().toString());
		// A freshly opened screen reads the new count of 2 and has the sign-up button disabled.
		MeetDetailsActivity third = details("2");
		assertEquals("2", ((TextView) third.findViewById(R.id.tv_apply_num)).getText().toString());
		assertFalse(third.findViewById(R.id.tv_apply).isEnabled());
	}

	@Test
	public void anIncompleteProfileIsCompletedBeforeTheMeetingHome() throws Exception {
		// Emptying portrait, sex and birth makes the profile incomplete, so the first save only
		// shows the completion toast.
		SharedPreferenceUtil.saveString(RuntimeEnvironment.getApplication(), "portrait", "");
		SharedPreferenceUtil.saveString(RuntimeEnvironment.getApplication(), "sex", "");
		SharedPreferenceUtil.saveString(RuntimeEnvironment.getApplication(), "birth", "");
		final MeetAboutMeActivity about = open(MeetAboutMeActivity.class, new Intent());
		about.findViewById(R.id.title_but_right).performClick();
		assertEquals("请完善头像、昵称、性别和生日", ShadowToast.getTextOfLatestToast());

		// a photo from the camera becomes the head picture
		about.findViewById(R.id.rl_head).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.take_photo).performClick();
		Intent camera = shadowOf(about).getNextStartedActivityForResult().intent;
		// The camera result carries a 40×40 bitmap under the data extra, and the screen uploads it
		// as the head picture.
		Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		shadowOf(about).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		about.findViewById(R.id.rl_sex).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_girl).performClick();
		about.findViewById(R.id.rl_birth).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so month 2 is March and the field shows 1996-03-08.
		date.updateDate(1996, 2, 8);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Running the main looper lets the date callback fill the field before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1996-03-08", ((TextView) about.findViewById(R.id.tv_birth)).getText().toString());
		((TextView) about.findViewById(R.id.et_nickname)).setText("北国红豆");

		about.findViewById(R.id.title_but_right).performClick();
		Ui.waitUntil(new Ui.Condition() {
			@Override
			public boolean holds() {
				return about.isFinishing();
			}
		});
		// Once saving succeeds, the screen finishes and opens the meeting home. The stored sex
		// reads 女, while the server's personInfo reports it as 2.
		started(about, MeetHomePageActivity.class);
		assertEquals("女", SharedPreferenceUtil.getString(about, "sex"));
		// The saved portrait path holds /files/xqhead/1001-, which ties the upload to the
		// logged-in user.
		assertTrue(SharedPreferenceUtil.getString(about, "portrait").contains("/files/xqhead/1001-"));
		MeetMyselfInfoActivity mine = MeetProfileTest.openMine();
		assertEquals("北国红豆", MeetProfileTest.text(mine, R.id.title_text));
		assertEquals("2", mine.personInfo.getSex());
	}

	@Test
	public void pagingEndsOnTheLastPageAndAFailedLoadOffersAReload() throws Exception {
		BringInListActivity jobs = open(BringInListActivity.class, new Intent());
		ListView list = (ListView) jobs.findViewById(R.id.lv_bring_in);
		waitRows(list, 10);
		PullToRefreshView pull = (PullToRefreshView) jobs.findViewById(R.id.bring_in_pull_refresh_view);
		// The pull view's private flag says whether a pull-up may still load more, and it is true
		// after a full first page.
		assertTrue((Boolean) ReflectionHelpers.getField(pull, "mEnablePullLoadMoreDataStatus"));
		// Calling onFooterRefresh directly has the same effect as a pull-up at the list's end.
		jobs.onFooterRefresh(pull);
		// The second page adds only two rows, 12 in all, so paging stops and the flag turns false.
		waitRows(list, 12);
		assertEquals("农业技术员", ((TextView) list.getAdapter().getView(11, null, list).findViewById(R.id.tv_po_name)).getText().toString());
		assertFalse((Boolean) ReflectionHelpers.getField(pull, "mEnablePullLoadMoreDataStatus"));
		// opened again, the list kept by the app shows, and no pull-up fetches page 1 over it
		BringInListActivity again = open(BringInListActivity.class, new Intent());
		// The new screen shows all 12 rows kept by the app and keeps loading more switched off.
		assertEquals(12, ((ListView) again.findViewById(R.id.lv_bring_in)).getAdapter().getCount());
		assertFalse((Boolean) ReflectionHelpers.getField(again.findViewById(R.id.bring_in_pull_refresh_view), "mEnablePullLoadMoreDataStatus"));

		// The server does not know personal id 9999, so the profile load fails and the reload view
		// appears.
		final MeetOtherInfoActivity nobody = open(MeetOtherInfoActivity.class, new Intent().putExtra("personalId", "9999"));
		Ui.waitUntil(new Ui.Condition() {
			@Override
			public boolean holds() {
				return nobody.findViewById(R.id.reLoadTv).getVisibility() == View.VISIBLE;
			}
		});
		assertNull(nobody.personInfo);
	}

	/** Turns a wheel by whole rows (up for positive), slowly, and lets it settle. */
	private static void turn(WheelView wheel, int rows) {
		// Runs pending layout first so that the selected row has a measured height.
		shadowOf(Looper.getMainLooper()).idle();
		int row = wheel.getSelectedView().getHeight();
		long t = SystemClock.uptimeMillis();
		// With row height h and rows 8, the drag goes from y0 = 9h to y1 = h, eight rows upward.
		// With rows -3, it goes from y0 = h to y1 = 4h, three rows down. Either way the drag
		// starts inside the wheel.
		int y0 = (Math.max(rows, 0) + 1) * row, y1 = y0 - rows * row;
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y0, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 10, y1, 0));
		// The long gaps between events keep the move slow, so the drag sets the wheel's position
		// rather than a fling.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, 10, y1, 0));
		// Advances the clock in 20 ms steps while the wheel scrolls, stopping after at most 100
		// steps, which is two seconds.
		for (int i = 0; i < 100 && wheel.isScrolling(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
		}
	}

	@Test
	public void theAgeWheelJoinsItsTwoColumnsAndTheChoiceReadsBack() throws Exception {
		MeetMyselfInfoActivity mine = MeetProfileTest.openMine();
		mine.findViewById(R.id.tv_edit_mate).performClick();
		Intent edit = started(mine, ModifyMateActivity.class);
		final ModifyMateActivity mate = open(ModifyMateActivity.class, edit);
		// The saved partner age range starts as 24-30.
		assertEquals("24-30", MeetProfileTest.text(mate, R.id.tv_otherblind_age));

		mate.findViewById(R.id.rl_other_age).performClick();
		Dialog ages = ShadowDialog.getLatestDialog();
		// Turning only the first column by 8 rows gives a lower bound with no upper one, which the
		// wheel shows as 25以上.
		turn((WheelView) ages.findViewById(R.id.wheel), 8);
		// the title previews the choice
		assertEquals("25以上", ((TextView) ages.findViewById(R.id.tv_title)).getText().toString());
		ages.findViewById(R.id.tv_set).performClick();
		assertEquals("25以上", MeetProfileTest.text(mate, R.id.tv_otherblind_age));

		mate.findViewById(R.id.rl_other_age).performClick();
		ages = ShadowDialog.getLatestDialog();
		turn((WheelView) ages.findViewById(R.id.wheel), 8);
		// Also turning the second column by 5 rows joins the two columns into the range 25-30.
		turn((WheelView) ages.findViewById(R.id.wheel2), 5);
		ages.findViewById(R.id.tv_set).performClick();
		assertEquals("25-30", MeetProfileTest.text(mate, R.id.tv_otherblind_age));

		mate.findViewById(R.id.title_but_right).performClick();
		Ui.waitUntil(new Ui.Condition() {
			@Override
			public boolean holds() {
				return mate.isFinishing();
			}
		});
		// A fresh profile screen shows the saved range, so the server kept it.
		assertEquals("25-30", MeetProfileTest.text(MeetProfileTest.openMine(), R.id.tv_otherblind_age));
	}
}
