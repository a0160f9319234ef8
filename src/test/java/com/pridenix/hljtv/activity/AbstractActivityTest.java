/*
 * Checks the task contract of AboutActivity's base classes through anonymous inner task
 * subclasses. before runs off the main thread, and its result reaches after on the main thread. An
 * exception from before reaches exception on the main thread, and after is skipped. Each test
 * records what its callbacks saw in the log, waits with the main looper running until something is
 * logged, and then asserts.
 */
package com.pridenix.hljtv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.pridenix.hljtv.Ui;
import com.pridenix.hljtv.activity.vip.AboutActivity;
import com.pridenix.hljtv.util.exception.NoDataException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pridenix.hljtv.AppTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The base's tasks, on the first screen of the first commit that entered the build. */
@RunWith(AppTestRunner.class)
public class AbstractActivityTest {

	/**
	 * JUnit creates a new test object for each test method, so the log starts empty in every test.
	 */
	private final StringBuilder log = new StringBuilder();

	@Test
	public void aTaskWorksOffTheMainThreadAndDeliversToAfterOnIt() throws Exception {
		final AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// The task classes are inner classes of the activity, so they are created through the
		// activity instance with about.new.
		about.new ItktOtherAsyncTask<Void, Void, Boolean>(true) {
			public Boolean before(Void... params) {
				// This value is computed on whatever thread runs before and passed to after as its
				// argument. That lets the log report where each half ran.
				return Looper.myLooper() == Looper.getMainLooper();
			}

			public void after(Boolean onMain) {
				log.append("before on main: " + onMain + ", after on main: " + (Looper.myLooper() == Looper.getMainLooper()));
			}

			public void exception() {
				log.append("exception");
			}
		}.execute();
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return log.length() > 0;
			}
		});
		assertEquals("before on main: false, after on main: true", log.toString());
		// Once the task has finished, the activity's load_id view must be hidden.
		assertEquals(View.GONE, about.findViewById(com.pridenix.hljtv.R.id.load_id).getVisibility());
	}

	@Test
	public void aFailureInBeforeReachesExceptionInsteadOfAfter() throws Exception {
		final AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// This variant shows a dialog while it runs. The second wait below reads that dialog as
		// the latest ShadowDialog.
		about.new ItktAsyncTaskWithDialog<Void, Void, String>("加载中...", true, true) {
			public String before(Void... params) throws Exception {
				// The checked NoDataException must be routed to exception rather than escaping the
				// task.
				throw new NoDataException("no data");
			}

			public void after(String result) {
				log.append("after");
			}

			public void exception() {
				log.append("exception on main: " + (Looper.myLooper() == Looper.getMainLooper()));
				about.showReLoading();
			}
		}.execute();
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return log.length() > 0;
			}
		});
		// The first wait only proves that exception ran. A separate wait is needed for the dialog
		// to be dismissed before asserting on the screen.
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && !d.isShowing();
			}
		});
		assertEquals("exception on main: true", log.toString());
		// The exception callback calls showReLoading, so the reload text must now be on screen.
		assertTrue(about.findViewById(com.pridenix.hljtv.R.id.reLoadTv).isShown());
		assertFalse(log.toString().contains("after"));
	}
}
