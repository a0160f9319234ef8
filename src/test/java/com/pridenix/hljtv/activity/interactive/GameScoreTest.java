/*
 * Checks the personal score screen for user 1001: the points, nickname and signature it loads, and
 * editing the signature through its dialog. The saved text is read back from the server, so it
 * must arrive unchanged. Two rows must then start FootprintActivity and MyPrizeActivity.
 */
package com.pridenix.hljtv.activity.interactive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pridenix.hljtv.AppTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.Ui;
import com.pridenix.hljtv.service.imp.RemoteImpl;

/** My points and signature, and the way on to my prizes and footprints. */
@RunWith(AppTestRunner.class)
public class GameScoreTest {

	@Test
	public void showsMyPointsAndSignature_andSavesANewSignature() throws Exception {
		GameUser.login("1001", "男");
		final PersonalScoreActivity score = Robolectric.buildActivity(PersonalScoreActivity.class).setup().get();
		final TextView sign = (TextView) score.findViewById(R.id.tv);
		// Waits for both values, because points and signature may arrive at different times.
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return "120".equals(((TextView) score.findViewById(R.id.tv_person_score)).getText().toString())
						&& "用镜头记录黑土地".equals(sign.getText().toString());
			}
		});
		assertEquals("用户1001", ((TextView) score.findViewById(R.id.tv_person_name)).getText().toString());

		score.findViewById(R.id.tv2).performClick();
		Dialog edit = ShadowDialog.getLatestDialog();
		((EditText) edit.findViewById(R.id.edit)).setText("冰雪 龙江+1");
		// The new signature holds a space and a plus sign, characters that form encoding changes,
		// so the server readback below shows the text survived the request.
		edit.findViewById(R.id.tv6).performClick();
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return "冰雪 龙江+1".equals(sign.getText().toString());
			}
		});
		assertEquals("冰雪 龙江+1", RemoteImpl.getInstance().getPairingUserInfo("1001").getSysUsers().get(0).getSignName());

		// Each click is checked against the next started intent, in order, so rl_id8 must start
		// footprints and rl_id2 prizes.
		score.findViewById(R.id.rl_id8).performClick();
		assertEquals(FootprintActivity.class.getName(), shadowOf(score).getNextStartedActivity().getComponent().getClassName());
		score.findViewById(R.id.rl_id2).performClick();
		assertEquals(MyPrizeActivity.class.getName(), shadowOf(score).getNextStartedActivity().getComponent().getClassName());
	}
}
