/*
 * Opens SingleLineWheelDialog at index 1 of five items, drags the wheel up two rows, and lets the
 * looper run until the scrolling stops. It then presses confirm and expects the listener to get
 * index 3 (1 + 2) and its item, 本科.
 */
package com.pridenix.hljtv.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.findobject.SelectDataListener;
import com.pridenix.hljtv.widget.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pridenix.hljtv.AppTestRunner;

/** The profile screens open a wheel at the current value; the item the wheel is turned to comes back. */
@RunWith(AppTestRunner.class)
public class SingleLineWheelDialogTest {
	private String data;
	/**
	 * Starting at -1 makes a listener that is never called fail the index check instead of
	 * matching a real index.
	 */
	private int index = -1;

	@Test
	public void confirmHandsBackTheItemTurnedTo() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SingleLineWheelDialog dialog = new SingleLineWheelDialog(activity);
		dialog.setSelectDataListener(new SelectDataListener() {
			@Override
			public void returnData(String d, int selected) {
				data = d;
				index = selected;
			}
		});
		dialog.setData("学历", new String[] { "初中", "高中", "大专", "本科", "硕士" }, 1);
		dialog.show();
		// Idling lays out the dialog, so the wheel's rows have heights to measure.
		shadowOf(Looper.getMainLooper()).idle();
		View root = dialog.getWindow().getDecorView();
		WheelView wheel = (WheelView) root.findViewById(R.id.wheel);
		assertEquals(1, wheel.getCurrentItem());

		// turn the wheel up by two rows, slowly, and let it settle
		int row = wheel.getSelectedView().getHeight();
		long t = SystemClock.uptimeMillis();
		// The finger goes down at 3 rows and moves to 1 row, two rows up; lifting at 2000 ms keeps
		// the motion slow, so little fling is added.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 3 * row, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 10, row, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, row, 0));
		// At most 100 rounds of 20 ms, or 2 s of looper time, so a wheel that never settles ends
		// the loop instead of hanging the test.
		for (int i = 0; i < 100 && wheel.isScrolling(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
		}
		// tv_set is the confirm control whose click reports the current item.
		root.findViewById(R.id.tv_set).performClick();
		assertEquals("本科", data);
		assertEquals(3, index);
	}
}
