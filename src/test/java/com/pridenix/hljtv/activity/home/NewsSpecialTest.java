/*
 * Opens a special topic screen and a second-level list screen directly, with the extras their
 * openers pass. It waits for their adapters, then checks the rows, the groups and where clicks
 * lead. The topic screen gets an id and a city code, and the second-level list gets a menu id and
 * the code all. Each click is checked through the intent the screen started.
 */
package com.pridenix.hljtv.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pridenix.hljtv.AppTestRunner;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.TestServer;
import com.pridenix.hljtv.Ui;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.PicShowActivity;
import com.pridenix.hljtv.widget.MyGridView;
import com.pridenix.hljtv.widget.MyListview;

/** A special topic (a row or banner of type 3) and a second-level list (a row with menuType 1). */
@RunWith(AppTestRunner.class)
public class NewsSpecialTest {

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.get();
	}

	@Test
	public void specialTopicListsItsNewsOfTheCityAndItsPictures() throws Exception {
		Intent intent = new Intent(FlyApplication.context, SpecialListActivity.class).putExtra("id", "301").putExtra("code", "230100");
		final SpecialListActivity a = Robolectric.buildActivity(SpecialListActivity.class, intent).setup().get();
		final MyListview news = (MyListview) a.findViewById(R.id.listview);
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				// Row 0 is a header, so a count above one means the news has arrived.
				return news.getAdapter() != null && news.getAdapter().getCount() > 1;
			}
		});
		assertEquals("专题", ((TextView) a.findViewById(R.id.title_text)).getText().toString());
		// the header, then the topic's news less the one of another city (大庆)
		ListAdapter rows = news.getAdapter();
		// Four rows: the header plus three news, with the topic's one news from another city left
		// out.
		assertEquals(4, rows.getCount());
		assertEquals("最新消息\nnews\n", Ui.texts(rows.getView(0, null, news)));
		assertTrue(Ui.texts(rows.getView(1, null, news)).startsWith("哈尔滨之夏音乐会开幕 百场演出连演两月\n"));
		// Each news row ends with its comment count.
		assertTrue(Ui.texts(rows.getView(1, null, news)).endsWith("3评论\n"));
		MyGridView pics = (MyGridView) a.findViewById(R.id.gv_id);
		// The picture grid lists the topic's galleries by title.
		assertEquals("图集：五大连池火山地貌航拍\n", Ui.texts(pics.getAdapter().getView(0, null, pics)));

		// Position 3 is the last news row, because row 0 is the header.
		news.performItemClick(null, 3, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(NewsDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("111", next.getStringExtra("objId"));
		// A cell inflated straight from the adapter still opens the picture screen when clicked,
		// so the click listener sits on the cell itself and passes the gallery id as imgId.
		pics.getAdapter().getView(0, null, pics).performClick();
		next = shadowOf(a).getNextStartedActivity();
		assertEquals(PicShowActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("201", next.getStringExtra("imgId"));
	}

	@Test
	public void secondLevelListShowsIntroAndGroupsOfNews() throws Exception {
		Intent intent = new Intent(FlyApplication.context, HomeSecondListActivity.class).putExtra("onemenuId", "401").putExtra("code", "all");
		final HomeSecondListActivity a = Robolectric.buildActivity(HomeSecondListActivity.class, intent).setup().get();
		final ExpandableListView list = (ExpandableListView) a.findViewById(R.id.expendlist);
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				// The test waits for the expandable adapter, whose arrival marks the load as done.
				return list.getExpandableListAdapter() != null;
			}
		});
		assertEquals("龙江的夏天，从政务要闻到百姓生活，再到一组航拍图集。", ((TextView) a.findViewById(R.id.tv_info)).getText().toString());
		ExpandableListAdapter groups = list.getExpandableListAdapter();
		// Three groups, the last of them shown as a grid.
		assertEquals(3, groups.getGroupCount());
		assertEquals("要闻\n", Ui.texts(groups.getGroupView(0, true, null, list)));
		assertEquals(2, groups.getChildrenCount(0));
		// Group 0 has two children, and the second child's text starts with its news title.
		assertTrue(Ui.texts(groups.getChildView(0, 1, false, null, list)).startsWith("我省出台支持民营经济发展若干措施\n"));
		// the grid group: one child holding all three news
		assertEquals(1, groups.getChildrenCount(2));
		MyGridView grid = (MyGridView) groups.getChildView(2, 0, true, null, list).findViewById(R.id.gridview);
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals("哈尔滨新增一批口袋公园\n", Ui.texts(grid.getAdapter().getView(1, null, grid)));

		// Group 1 is expanded without any tap, as the assertion shows.
		assertTrue(list.isGroupExpanded(1));
		// Packed child positions are turned into the flat list positions that performItemClick
		// needs, and child 1 of group 0 opens article 122.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)), 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(NewsDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("122", next.getStringExtra("objId"));
		// The first child of group 1 opens the picture screen.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
		assertEquals(PicShowActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
