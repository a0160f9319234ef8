/*
 * Lists the user's daily tasks and lets the user claim the points of a task that is ready to
 * claim. onCreate runs init, which binds the adapter, the reload button, the per-row state button
 * and a prebuilt success dialog, and then loadData fetches the list in the background. The fetched
 * list is kept in lists, which the adapter, the click handler and getTaskGold all share, so a row
 * tap reads the same positions the adapter shows. A successful claim edits that list in place and
 * refreshes the adapter instead of reloading from the server.
 */
package com.pridenix.hljtv.activity.interactive.mall;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.ShareAbstractActivity;
import com.pridenix.hljtv.activity.interactive.MyPublicDialog;
import com.pridenix.hljtv.adapter.EverydayTaskListAdapter;
import com.pridenix.hljtv.beans.MyTaskItemVo;
import com.pridenix.hljtv.beans.MyTaskListVo;
import com.pridenix.hljtv.beans.ScoreVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.xmpp.push.utils.LogUtil;
import com.pridenix.hljtv.util.RsaUtil;
import com.pridenix.hljtv.util.SharedPreferenceUtil;
import com.pridenix.hljtv.util.constants.Constants;

import java.util.ArrayList;

/**
 * 每日任务
 * 
 * 
 */
public class EveryDayActivity extends ShareAbstractActivity {

	private ListView listView;
	private EverydayTaskListAdapter adapter;
	/**
	 * Null until loadData succeeds; the state click handler indexes it by adapter position, so it
	 * must be the same list that was passed to adapter.setList.
	 */
	private ArrayList<MyTaskItemVo> lists;
	private MyPublicDialog dialog;
	private LinearLayout background;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_everyday_task);
		init();
		loadData();
	}

	private void init() {
		listView = (ListView) findViewById(R.id.lv_everyday_task);
		background = (LinearLayout) findViewById(R.id.l1);
		adapter = new EverydayTaskListAdapter(this);
		listView.setAdapter(adapter);
		titleView.setText("每日任务");
		templateButtonRight.setVisibility(View.GONE);
		titleRelativeLayout.setBackgroundResource(R.drawable.img_title_bg);
		templateButtonLeft.setImageResource(R.drawable.img_back);
		titleView.setTextColor(getResources().getColor(R.color.white));
		background.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		// Tapping the reload view retries the whole list request after any load failure.
		reLoadTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				loadData();
			}
		});
		adapter.setStateClickListener(new EverydayTaskListAdapter.StateClickListener() {

			@Override
			public void stateClickListener(View v, int position) {
				// The task's wancheng string is parsed to an int; a value other than 0, 1 or 2
				// matches no case and the tap does nothing.
				switch (Integer.valueOf(lists.get(position).getWancheng())) {// 0未完成，1已完成，2可领取
				case 0:
					showShortToastMessage("请先完成任务再来哦~");
					break;
				case 1:
					showShortToastMessage("已经完成过了,明天再来吧~");
					break;
				case 2:
					getTaskGold(lists.get(position).getRw_id(), position);
					break;
				}
			}
		});
		setDialog();
	}

	/**
	 * Built once and reused for every successful claim, showing only the message and the two small
	 * buttons. doNegative opens the share dialog before dismissing, doPositive only dismisses, and
	 * the remaining callbacks are empty.
	 */
	private void setDialog() {
		dialog = new MyPublicDialog(this, true, "积分领取成功!",
				"今天您已经获得此任务的积分，\n明天继续加油呦！");
		dialog.rela.setVisibility(View.GONE);
		dialog.message.setVisibility(View.VISIBLE);
		dialog.dialog_big_btn_confirm.setVisibility(View.GONE);
		dialog.dialog_small_btn_cancel.setVisibility(View.VISIBLE);
		dialog.dialog_small_btn_confirm.setVisibility(View.VISIBLE);

		dialog.setCanceledOnTouchOutside(false);// 设置点击屏幕Dialog不消失
		dialog.setMyDialogListener(new MyPublicDialog.MyDialogListener() {

			@Override
			public void doPositive() {
				dialog.dismiss();
			}

			@Override
			public void doNegative() {
				showShareDialog();
				dialog.dismiss();
			}

			@Override
			public void doBigPositive() {
			}

			@Override
			public void doXianChang() {

			}

			@Override
			public void doKuaiDi() {

			}
		});
	}

	private void getTaskGold(final String id, final int position) {
		// Shows a "领取中..." waiting dialog while claiming; the request carries the task id as is
		// and also an RSA-encrypted query string of the form rw_id=<id>&userId=<USER_ID>.
		new ItktAsyncTaskWithDialog<Void, Void, ScoreVo>("领取中...", true, true) {

			@Override
			public ScoreVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getGold(
						id,
						RsaUtil.encrypt("rw_id=" + id + "&userId="
								+ FlyApplication.USER_ID));
			}

			@Override
			public void after(ScoreVo result) {
				// A claim counts only when the code equals Constants.PHP_CONNECTION_SUCCESS; a
				// null result and any other code both show the same retry toast and leave the row
				// unchanged.
				if (result == null) {
					showShortToastMessage("领取奖励失败,请重试");
				} else {
					if (!Constants.PHP_CONNECTION_SUCCESS.equals(result
							.getCode())) {
						showShortToastMessage("领取奖励失败,请重试");
					} else {
						// Marking the row 1 means the next tap on it shows the already-done toast;
						// the returned jifen then replaces both the in-memory score and the stored
						// "score" preference.
						lists.get(position).setWancheng("1");
						adapter.setList(lists);
						showShortToastMessage("领取成功");
						FlyApplication.USER_BI = result.getJifen();
						SharedPreferenceUtil.saveString(
								EveryDayActivity.this, "score", result.getJifen());
						// Any exception from showing the dialog, for example when the activity
						// window is no longer valid, is printed instead of ending the callback.
						try {
							dialog.show();
						} catch (Exception e) {
							e.printStackTrace();
						}
						LogUtil.i("返回的完成状态是===============" + lists.get(position).getWancheng()
								+ "...............");
					}
				}

			}

			@Override
			public void exception() {
				// Besides the toast, the waiting dialog opened for this request is closed here.
				showShortToastMessage("领取奖励失败,请重试");
				dismissWaitingDialog();
			}
		}.execute();
	}

	private void loadData() {
		new ItktOtherAsyncTask<Void, Void, MyTaskListVo>() {
			@Override
			public MyTaskListVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getEveryDayList();
			}

			@Override
			public void after(MyTaskListVo result) {
				if (result == null) {
					showReLoading();// 加载失败，请单击重新加载
				} else {
					// The list request treats only code "0" as success; a null result, any other
					// code and an exception all switch to the reload view and leave lists
					// unchanged.
					if (!"0".equals(result.getCode())) {
						showReLoading();// 加载失败，请单击重新加载
					} else {
						lists = result.getLists();
						adapter.setList(lists);
					}
				}
			}

			@Override
			public void exception() {
				showReLoading();// 加载失败，请单击重新加载
			}
		}.execute();
	}

}
