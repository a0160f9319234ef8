/*
 * Drives the job list end to end: it waits for the first page, opens the first position's details,
 * copies the contact address through the icon, switches to the company view and then opens that
 * company's full position list. Each screen is built from the intent the screen before it
 * recorded, passed through the base class's started and then open. The order of clicks and opens
 * must stay as written, because started consumes the next recorded intent.
 */
package com.pridenix.hljtv.activity.findobject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.pridenix.hljtv.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The job list opens a position and its company; the company lists all its positions. */
@RunWith(AppTestRunner.class)
public class MeetJobsTest extends MeetTestBase {

	@Test
	public void browseJobsAndTheCompany() throws Exception {
		BringInListActivity jobs = open(BringInListActivity.class, new Intent());
		ListView list = (ListView) jobs.findViewById(R.id.lv_bring_in);
		// Ten rows is the full first page. waitRows needs an exact count, so a different page size
		// would keep this wait from ending.
		waitRows(list, 10);
		assertEquals("新闻记者\n龙江传媒有限公司\n哈尔滨市南岗区\n招聘新闻记者3名，本科，6000-9000元。\n", row(list, 0));

		list.performItemClick(null, 0, 0);
		// started checks that the recorded intent targets the details screen before it is reused
		// to open that screen, and the first row puts 100 under the coming extra.
		Intent intent = started(jobs, BringInInfoActivity.class);
		assertEquals("100", intent.getStringExtra("coming"));
		final BringInInfoActivity info = open(BringInInfoActivity.class, intent);
		final TextView name = (TextView) info.findViewById(R.id.tv_position_name);
		// The details arrive asynchronously, and the name field stays empty until they have
		// loaded.
		Ui.waitUntil(new Ui.Condition() {
			@Override
			public boolean holds() {
				return name.getText().length() > 0;
			}
		});
		assertTrue(Ui.texts(info.findViewById(R.id.sv_position_info)).startsWith("新闻记者\n发布日期：\n2024-06-02\n月薪：\n6000-9000元\n"));
		// A tap on this icon copies the contact address to the clipboard and shows a toast, so
		// both are checked right after.
		info.findViewById(R.id.tv_po_resume_icon).performClick();
		assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());
		ClipboardManager clip = (ClipboardManager) info.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("hr@ljmedia.example.com", clip.getPrimaryClip().getItemAt(0).getText().toString());

		// The company view fills its fields separately, so the test waits a second time, on the
		// company name.
		info.findViewById(R.id.tv_company_info).performClick();
		final TextView company = (TextView) info.findViewById(R.id.tv_com_name);
		Ui.waitUntil(new Ui.Condition() {
			@Override
			public boolean holds() {
				return company.getText().length() > 0;
			}
		});
		assertEquals("龙江传媒有限公司", company.getText().toString());
		assertEquals("媒体/出版", ((TextView) info.findViewById(R.id.tv_industry)).getText().toString());

		info.findViewById(R.id.tv_all_position).performClick();
		BringInListActivity all = open(BringInListActivity.class, started(info, BringInListActivity.class));
		// The company's list holds five positions, fewer than a full page, so exactly five ends
		// the wait.
		waitRows((ListView) all.findViewById(R.id.lv_bring_in), 5);
	}
}
