/*
 * Checks the lucky turntable: GameUser logs user 1001 in before each test, and the test opens the
 * wheel, reads its points header and help screen, and then spins it by touch. Results are read
 * from dialogs through GameUser.dialogTexts and cross-checked with RemoteImpl. Two of the day's
 * draws are spent directly through RemoteImpl, so that the next tap meets the daily limit and
 * closes the screen. The wheel field is shared with the @After method, which stops the pointer's
 * thread after each test.
 */
package com.pridenix.hljtv.activity.interactive.turntable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pridenix.hljtv.AppTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.Ui;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.interactive.GameUser;
import com.pridenix.hljtv.activity.interactive.HelpTurntableActivity;
import com.pridenix.hljtv.service.imp.RemoteImpl;

/** The big turntable, three draws a day. */
@RunWith(AppTestRunner.class)
public class GameTurntableTest {
	private Turntable wheel;

	@Before
	public void setUp() throws Exception {
		GameUser.login("1001", "男");
	}

	@After
	public void stopThePointerThread() {
		// the pointer's thread never ends; turning, it sleeps, so an interrupt ends it
		wheel.claert.setStopRoter(false);
		// The test holds no handle on the pointer's thread, so threads are found by a Circleview
		// frame in their stack trace.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			for (StackTraceElement e : t.getStackTrace()) {
				if (e.getClassName().equals(Circleview.class.getName())) {
					t.interrupt();
				}
			}
		}
	}

	/** Taps the middle of the wheel until it takes the tap (once its picture is there), then waits for the dialog. */
	private void spin(final String dialogText) throws Exception {
		// This is a one-element array so the anonymous condition can write to it; once a touch is
		// accepted no further taps are sent, so the wheel is not started twice.
		final boolean[] taken = { false };
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				if (!taken[0]) {
					long t = SystemClock.uptimeMillis();
					// Sends ACTION_DOWN at half the screen width and a third of its height plus 20
					// px; dispatchTouchEvent returns true only once the view handles the touch.
					taken[0] = wheel.findViewById(R.id.Lottery).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN,
							FlyApplication.widthPixels / 2, FlyApplication.heightPixels / 3 + 20, 0));
				}
				// Idling 350 ms between checks lets the wheel's turning advance until the result
				// dialog appears.
				GameUser.idleFor(350);
				return GameUser.dialogTexts().contains(dialogText);
			}
		});
	}

	@Test
	public void aDrawTurnsTheWheelToThePrizeAndCreditsIt_thenNoneAreLeft() throws Exception {
		wheel = Robolectric.buildActivity(Turntable.class).setup().get();
		final TextView points = (TextView) wheel.findViewById(R.id.title_right_jinbi);
		// The header's points load asynchronously, so nothing is tapped until 120 is shown.
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return "120".equals(points.getText().toString());
			}
		});
		wheel.findViewById(R.id.title_but_right).performClick();
		HelpTurntableActivity help = Robolectric.buildActivity(HelpTurntableActivity.class,
				org.robolectric.Shadows.shadowOf(wheel).getNextStartedActivity()).setup().get();
		String helpText = Ui.texts(help.getWindow().getDecorView());
		assertTrue(helpText, helpText.startsWith("返回\n帮 助\n幸运转盘："));

		// The draw lands on 10积分: 120 plus 10 gives 130, both in the header and in the server
		// score from getScore.
		spin("10积分");
		assertTrue(GameUser.dialogTexts().contains("恭喜您获得"));
		assertEquals("130", points.getText().toString());
		assertEquals("130", RemoteImpl.getInstance().getScore(null).getJifen());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_small_btn_confirm).performClick();

		// the day's other two draws go elsewhere; the next tap gets "no draws left" and closes the wheel
		RemoteImpl.getInstance().getTurntableResult();
		// The call before this spends the second draw, and a code of "0" on the third call shows
		// the server has none left.
		assertEquals("0", RemoteImpl.getInstance().getTurntableResult().getCode());
		spin("今天的抽奖机会已经用完");
		assertTrue(GameUser.dialogTexts().contains("明天再来"));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_small_btn_confirm).performClick();
		// Confirming the out-of-draws dialog finishes the activity.
		assertTrue(wheel.isFinishing());
	}
}
