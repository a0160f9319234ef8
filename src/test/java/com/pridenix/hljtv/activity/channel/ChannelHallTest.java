/*
 * Hosts the channel hall fragment in a bare FragmentActivity and waits until both the channel list
 * and the compere grid are filled from the test server. It then checks a channel row, the switch
 * to the compere tab with its notice, and the screens that a channel row and a compere cell open,
 * with their ids.
 */
package com.pridenix.hljtv.activity.channel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.TestServer;
import com.pridenix.hljtv.Ui;
import com.pridenix.hljtv.information.fragment.ChannelHallFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pridenix.hljtv.AppTestRunner;

/** The channel hall tab lists the channels and, on its second tab, the comperes with the notice. */
@RunWith(AppTestRunner.class)
public class ChannelHallTest {

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.get().reset();
	}


	@Test
	public void hallShowsChannelsAndComperesAndOpensThem() throws Exception {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ChannelHallFragment()).commit();
		// Runs the add at once so that the fragment's views exist before findViewById is called on
		// the next lines.
		activity.getSupportFragmentManager().executePendingTransactions();
		final ListView channels = (ListView) activity.findViewById(R.id.lv_channel);
		final GridView comperes = (GridView) activity.findViewById(R.id.gv_compere);
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				// The two lists load separately, so the wait needs both exact counts: three
				// channels and four comperes.
				return channels.getAdapter().getCount() == 3 && comperes.getAdapter().getCount() == 4;
			}
		});
		assertEquals("黑龙江卫视\n黑龙江卫视\n立足龙江、面向全国的综合卫星频道\n", Ui.texts(channels.getAdapter().getView(0, null, channels)));

		activity.findViewById(R.id.tv_compere).performClick();
		// Tapping the compere tab hides the channel list without removing it, so the list can
		// still be clicked below.
		assertEquals(View.GONE, channels.getVisibility());
		assertEquals("主持人见面会本周六在黑龙江广播电视台演播大厅举行，欢迎到场互动！",
				((TextView) activity.findViewById(R.id.tv_notice)).getText().toString());
		assertEquals("李晓楠\nhot\n关注 \n356\n黑龙江新闻\n", Ui.texts(comperes.getAdapter().getView(0, null, comperes)));

		channels.performItemClick(null, 1, 0);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(ChannelDetailsActivity.class.getName(), opened.getComponent().getClassName());
		// Row 1 is the second channel, so its id is 2; cell 0 is compere 2001, whose follow count
		// of 356 is checked above.
		assertEquals("2", opened.getStringExtra("channelId"));
		comperes.performItemClick(null, 0, 0);
		opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(InteractivegamesActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("2001", opened.getStringExtra("compereId"));
	}
}
