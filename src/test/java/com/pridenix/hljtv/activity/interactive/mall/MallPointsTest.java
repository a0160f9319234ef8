/*
 * Checks the points mall and the prize detail screen against the test server, covering both a
 * successful exchange and each way an exchange is refused. Each test resets the server and logs a
 * user in through TaskUser. It then builds the activities with Robolectric and waits for their
 * asynchronous loads with Ui.waitUntil. The exchange helper turns both outcomes into one string,
 * either a toast or the title of the last dialog. Screen values are compared with the points the
 * server keeps, so the 120 shown for user 1001 comes from the server's seed and not from the 0
 * passed at login.
 */
package com.pridenix.hljtv.activity.interactive.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pridenix.hljtv.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.Ui;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.interactive.MyPublicDialog;

/** The points mall (which nothing opens) and a prize's exchange; an exchange beyond my points or the stock. */
@RunWith(AppTestRunner.class)
public class MallPointsTest {

	/**
	 * Sets the activity up and blocks until tv_prize_name has text, so callers only ever get a
	 * screen whose prize has loaded.
	 */
	private static PointsPrizeDetailActivity prize(Intent intent) throws Exception {
		final PointsPrizeDetailActivity d = Robolectric.buildActivity(PointsPrizeDetailActivity.class, intent).setup().get();
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return ((TextView) d.findViewById(R.id.tv_prize_name)).getText().length() > 0;
			}
		});
		return d;
	}

	/**
	 * Builds an intent carrying only the shopId extra, so a test can open a seeded prize without
	 * passing through the mall.
	 */
	private static PointsPrizeDetailActivity prize(String shopId) throws Exception {
		return prize(new Intent(RuntimeEnvironment.getApplication(), PointsPrizeDetailActivity.class).putExtra("shopId", shopId));
	}

	/** Taps 立即兑换, and 确定 in the dialog that asks; returns the toast or the title of the dialog shown last. */
	private static String exchange(PointsPrizeDetailActivity d) throws Exception {
		// Clears older toasts, so a toast left by an earlier exchange cannot pass for this one's
		// answer.
		ShadowToast.reset();
		d.findViewById(R.id.tv_convert).performClick();
		final Dialog ask = ShadowDialog.getLatestDialog();
		// A toast right after the tap is the whole answer and no confirmation step follows;
		// otherwise the latest dialog must be the confirmation question.
		if (ShadowToast.getTextOfLatestToast() == null) {
			assertEquals("确认要进行兑换吗？", ((TextView) ask.findViewById(R.id.title)).getText().toString());
			// The confirming tap goes to the view with id dialog_small_btn_cancel in this dialog.
			ask.findViewById(R.id.dialog_small_btn_cancel).performClick();
			// Waits for the server's answer, either a toast or a MyPublicDialog other than ask;
			// without the identity check, the confirmation dialog itself would satisfy the wait.
			Ui.waitUntil(new Ui.Condition() {
				public boolean holds() {
					Dialog now = ShadowDialog.getLatestDialog();
					return ShadowToast.getTextOfLatestToast() != null || now != ask && now instanceof MyPublicDialog;
				}
			});
		}
		// A toast takes precedence over the dialog title, so a refusal shown as a toast is not
		// hidden behind the still-open confirmation dialog.
		return ShadowToast.getTextOfLatestToast() != null ? ShadowToast.getTextOfLatestToast()
				: ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString();
	}

	@Test
	public void browsesTheGoods_andExchangesAPrizeForPoints() throws Exception {
		TaskUser.fresh("1001", "0");
		ActivityController<PointsMallActivity> c = Robolectric.buildActivity(PointsMallActivity.class).setup();
		final PointsMallActivity mall = c.get();
		final ListView goods = (ListView) mall.findViewById(R.id.lv_score);
		// Waits for all 11 rows in the adapter and at least two laid-out children, because the
		// assertions below read child 1.
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return goods.getAdapter().getCount() == 11 && goods.getChildCount() > 1;
			}
		});
		assertEquals("120", ((TextView) mall.findViewById(R.id.tv_my_score)).getText().toString());
		assertEquals("晴雨两用折叠伞,印有黑龙江新闻标志。\n100积分\n12人已兑换\n", Ui.texts(goods.getChildAt(1)));
		// three banners, one dot each
		assertEquals(3, ((LinearLayout) mall.findViewById(R.id.ll_banner)).getChildCount());
		// Passing null as the refresh view asks for the next page; the adapter grows from 11 to 13
		// rows.
		mall.onFooterRefresh(null);
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return goods.getAdapter().getCount() == 13;
			}
		});

		goods.getChildAt(1).performClick();
		// The intent started by the row click is taken from the mall's shadow and handed to prize,
		// which waits until the detail has loaded.
		PointsPrizeDetailActivity d = prize(shadowOf(mall).getNextStartedActivity());
		assertEquals("黑龙江新闻定制雨伞\n100\n", ((TextView) d.findViewById(R.id.tv_prize_name)).getText() + "\n"
				+ ((TextView) d.findViewById(R.id.tv_prize_gold)).getText() + "\n");
		// eleven other prizes, three to a page
		assertEquals(4, ((ViewPager) d.findViewById(R.id.vp_prize)).getAdapter().getCount());
		// Exchanging the 100-point umbrella from 120 points leaves 20, which is checked both on
		// the server and in FlyApplication.USER_BI.
		assertEquals("奖品已兑换成功!", exchange(d));
		assertEquals("20", TaskUser.points("1001"));
		assertEquals("20", FlyApplication.USER_BI);

		// back in the mall: my points and the count of exchanges as the server now has them
		c.pause().resume();
		// Resuming reloads asynchronously, so this waits for the new total and for 13 exchanges,
		// which is the seeded 12 plus this one.
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return "20".equals(((TextView) mall.findViewById(R.id.tv_my_score)).getText().toString())
						&& goods.getChildCount() > 1 && Ui.texts(goods.getChildAt(1)).contains("13人已兑换");
			}
		});
	}

	@Test
	public void refusesAnExchangeBeyondMyPointsOrTheStock() throws Exception {
		// User 1002 with 35 points; each refusal below must leave those points on the server
		// unchanged.
		TaskUser.fresh("1002", "35");
		assertEquals("您的积分不够兑换此商品...", exchange(prize("3")));
		assertEquals("库存不足", exchange(prize("5")));
		// points spent elsewhere since the screen last heard: the server refuses
		FlyApplication.USER_BI = "500";
		// With USER_BI raised to 500 the screen's own check lets the request through, so the
		// "积分不足" answer can only come from the server.
		assertEquals("积分不足", exchange(prize("1")));
		assertEquals("35", TaskUser.points("1002"));

		// a prize the mall no longer has: its page says so, and 立即兑换 asks nothing
		ShadowToast.reset();
		// shopId 999 is absent from the seed; the toast was reset beforehand, so "暂无数据" can only
		// come from this screen's load.
		PointsPrizeDetailActivity gone = Robolectric.buildActivity(PointsPrizeDetailActivity.class,
				new Intent().putExtra("shopId", "999")).setup().get();
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return "暂无数据".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// Dialogs are reset so that assertNull proves this tap opened no dialog, instead of
		// finding one left by an earlier exchange.
		ShadowDialog.reset();
		gone.findViewById(R.id.tv_convert).performClick();
		assertNull(ShadowDialog.getLatestDialog());
	}
}
