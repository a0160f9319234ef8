/*
 * Tests the search fragment: its list of most watched items, a keyword search for each content
 * type, and the refusals for a blank keyword or no match. The fragment is hosted through
 * NewsHallTest.host and talks to the shared test server. The search helper types a keyword, taps
 * search and waits for either a toast or the cleared box. Choosing a type through the picker
 * changes the hint and which screen a result opens.
 */
package com.pridenix.hljtv.information.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.pridenix.hljtv.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.TestServer;
import com.pridenix.hljtv.Ui;
import com.pridenix.hljtv.activity.PicShowActivity;
import com.pridenix.hljtv.activity.direct.DirectActivity;
import com.pridenix.hljtv.activity.home.NewsDetailsActivity;

/** The search page of the left menu: "everyone's watching", and a search by keyword and type. */
@RunWith(AppTestRunner.class)
public class NewsSearchTest {

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.get();
	}

	/**
	 * The toast is reset first, or a toast left by an earlier search would end the wait at once.
	 * The wait ends on either outcome: a toast for a refused or empty search, or an emptied box
	 * once results arrive.
	 */
	private static void search(final View page, String keyword) throws Exception {
		ShadowToast.reset();
		final EditText et = (EditText) page.findViewById(R.id.et_search);
		// the keyboard's focus, where the user types
		shadowOf((Activity) et.getContext()).setCurrentFocus(et);
		et.setText(keyword);
		page.findViewById(R.id.iv_search).performClick();
		// the results clear the box
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return ShadowToast.getLatestToast() != null || et.getText().length() == 0;
			}
		});
	}

	@Test
	public void searchFindsNewsByKeywordAndType() throws Exception {
		SearchFragment f = new SearchFragment();
		FragmentActivity a = NewsHallTest.host(f).get();
		final View page = f.getView();
		final ListView watching = (ListView) page.findViewById(R.id.lv_watching);
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				// The watching list fills from the server after the page starts, so its count is
				// polled.
				return watching.getAdapter().getCount() > 0;
			}
		});
		// the most commented first; a title opens its article
		View first = watching.getAdapter().getView(0, null, watching);
		assertEquals("哈尔滨之夏音乐会开幕 百场演出连演两月\n", Ui.texts(first));
		// Only the title view is clicked, not the row, so the title carries its own click handler.
		first.findViewById(R.id.tv_textone).performClick();
		assertEquals("101", shadowOf(a).getNextStartedActivity().getStringExtra("objId"));

		search(page, "音乐会");
		// Looked up once and reused for every later search; getAdapter() is called again each
		// time, so a replaced adapter is still seen.
		ListView results = (ListView) page.findViewById(R.id.lv_search_content);
		assertEquals(View.VISIBLE, results.getVisibility());
		// A search hides the watching list and shows the results in its place.
		assertEquals(View.GONE, watching.getVisibility());
		// the article, and the topic whose intro names it
		assertEquals(2, results.getAdapter().getCount());
		assertTrue(Ui.texts(results.getAdapter().getView(0, null, results)).startsWith("哈尔滨之夏音乐会开幕 百场演出连演两月\n"));
		results.performItemClick(null, 0, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(NewsDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("101", next.getStringExtra("objId"));

		// pictures only: the gallery, which opens the picture screen
		page.findViewById(R.id.iv_search_news_type).performClick();
		page.findViewById(R.id.tv_pic).performClick();
		// The hint changes with the chosen type, so it shows which type the next search uses.
		assertEquals("搜索图片内容", ((EditText) page.findViewById(R.id.et_search)).getHint().toString());
		search(page, "五大连池");
		assertEquals(1, results.getAdapter().getCount());
		results.performItemClick(null, 0, 0);
		next = shadowOf(a).getNextStartedActivity();
		assertEquals(PicShowActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("201", next.getStringExtra("imgId"));

		// lives: the live screen with its viewers
		page.findViewById(R.id.iv_search_news_type).performClick();
		page.findViewById(R.id.tv_direct).performClick();
		search(page, "冰雪");
		assertEquals(2, results.getAdapter().getCount());
		// Row 1 of the two live results, which carries the viewer count in its num extra.
		results.performItemClick(null, 1, 0);
		next = shadowOf(a).getNextStartedActivity();
		assertEquals(DirectActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("5320", next.getStringExtra("num"));
	}

	@Test
	public void anEmptyKeywordIsRefusedAndNoMatchSaysSo() throws Exception {
		SearchFragment f = new SearchFragment();
		NewsHallTest.host(f);
		View page = f.getView();
		// Two spaces count as an empty keyword, so the keyword is trimmed before the check.
		search(page, "  ");
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, page.findViewById(R.id.lv_search_content).getVisibility());

		// news only: the gallery's keyword finds nothing
		page.findViewById(R.id.tv_news).performClick();
		search(page, "五大连池");
		// The same keyword found one picture earlier; as news it finds nothing and the toast says
		// so.
		assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
		ListView results = (ListView) page.findViewById(R.id.lv_search_content);
		// The results adapter is set but empty, so an empty search leaves no earlier rows behind.
		assertEquals(0, results.getAdapter().getCount());
	}
}
