/*
 * Opens the details screen for channel 1 against the test server, waits for its news list to fill,
 * then checks the compere line, the banner title, two banner pages, two messages and the first
 * news page. Item clicks on the news list are then read back from Robolectric's record of started
 * activities, to check which screen each row type opens and which id it passes.
 */
package com.pridenix.hljtv.activity.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.TestServer;
import com.pridenix.hljtv.Ui;
import com.pridenix.hljtv.activity.PicShowActivity;
import com.pridenix.hljtv.activity.home.NewsDetailsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pridenix.hljtv.AppTestRunner;

/** A channel row opens the channel: banner, host, newest messages and the channel's news. */
@RunWith(AppTestRunner.class)
public class ChannelDetailsTest {

	@BeforeClass
	public static void startServer() throws Exception {
		// Every count and text asserted below comes from the server's data, so the server is reset
		// before the test runs.
		TestServer.get().reset();
	}


	@Test
	public void channelShowsItsHostBannerMessagesAndNews() throws Exception {
		final ChannelDetailsActivity activity = Robolectric.buildActivity(ChannelDetailsActivity.class,
				new Intent().putExtra("channelId", "1")).setup().get();
		final ListView news = (ListView) activity.findViewById(R.id.lv_channel_news);
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				// The header row is always in the adapter, so a count above one means the first
				// news page has arrived.
				return news.getAdapter().getCount() > 1;
			}
		});
		assertEquals("栏目主持人：李晓楠", ((TextView) activity.findViewById(R.id.tv_channel_compere_name)).getText().toString());
		assertEquals("哈尔滨之夏音乐会开幕 百场演出连演两月",
				((TextView) activity.findViewById(R.id.tv_channel_detail_banner_tittle)).getText().toString());
		assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewpager_top)).getAdapter().getCount());
		ListView messages = (ListView) activity.findViewById(R.id.lv_channel_commend);
		assertEquals(2, messages.getAdapter().getCount());
		// Only the end of the row is compared, because the message body is the row's last text; as
		// the expected strings here show, Ui.texts ends each text with a newline.
		assertTrue(Ui.texts(messages.getAdapter().getView(0, null, messages)).endsWith("希望多报道县城的新闻\n"));
		// the header, then the first page of news: three articles and a picture set
		assertEquals(5, news.getAdapter().getCount());
		assertEquals("图集：五大连池火山地貌航拍\n0 评论\n",
				Ui.texts(news.getAdapter().getView(4, null, news)));

		// Position 1 is the first article after the header and carries objId 101, while position
		// 4, the picture set, opens the picture viewer with imgId 201 instead.
		news.performItemClick(null, 1, 0);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewsDetailsActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("101", opened.getStringExtra("objId"));
		news.performItemClick(null, 4, 0);
		opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(PicShowActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("201", opened.getStringExtra("imgId"));
	}
}
