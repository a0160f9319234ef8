/*
 * Plays one round of the shake contest in YaoActivity with a user logged in through GameUser. The
 * test waits for the 3-second time label, starts the round, feeds three shake readings and checks
 * that the shown count is uploaded and stored on the server. A second YaoActivity then shows the
 * stored count, hides the start button and refuses another round. The static HAVE_TIME and
 * WAVE_NUM are reset first so state from an earlier screen does not carry over.
 */
package com.pridenix.hljtv.activity.yaoyiyao;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pridenix.hljtv.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.Ui;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.interactive.GameUser;
import com.pridenix.hljtv.service.imp.RemoteImpl;

/** The shake-count contest: shakes counted until the time is up, then the count is sent once. */
@RunWith(AppTestRunner.class)
public class GameYaoTest {

	@Test
	public void theShakesOfTheRoundAreSent_andASecondRoundIsRefused() throws Exception {
		GameUser.login("1001", "男");
		FlyApplication.HAVE_TIME = -1;
		FlyApplication.WAVE_NUM = 0;
		final YaoActivity yao = Robolectric.buildActivity(YaoActivity.class).setup().get();
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				// The time label reads "3'" once the round is ready to start.
				return "3'".equals(((TextView) yao.findViewById(R.id.alltime)).getText().toString());
			}
		});
		yao.findViewById(R.id.startbutton).performClick();
		// The readings 0, 20, 0, spaced 300 ms apart, count as two shakes.
		for (float x : new float[] { 0, 20, 0 }) {
			GameUser.shake(x);
			Thread.sleep(300);
		}
		assertEquals("2", ((TextView) yao.findViewById(R.id.num1)).getText().toString());
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return GameUser.dialogTexts().contains("成绩上传成功");
			}
		});
		// The server now holds 2 for the contest queried with "2".
		assertEquals("2", RemoteImpl.getInstance().getWaveNum("2").getCishu());

		final YaoActivity again = Robolectric.buildActivity(YaoActivity.class).setup().get();
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return "该次活动您已参与摇过！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// The second screen takes its count from the earlier round and hides the start button, so
		// no new round can begin.
		assertEquals("2", ((TextView) again.findViewById(R.id.num)).getText().toString());
		assertEquals(View.INVISIBLE, again.findViewById(R.id.startbutton).getVisibility());
	}
}
