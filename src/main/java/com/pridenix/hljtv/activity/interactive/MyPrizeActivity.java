/*
 * Lists the user's prizes from a remote call and opens ReceivePrizeActivity for the one tapped.
 * onCreate runs init to bind the custom title bar and prepare a MyPublicDialog. It then runs
 * showListener to wire the back and list clicks. Only after that does it create prize_list and
 * start getPrize, whose background task fills the list through a new PrizeAdapter. A list tap
 * stores the chosen prize in item, and the dialog callbacks doXianChang and doKuaiDi also read
 * that field.
 */
package com.pridenix.hljtv.activity.interactive;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.AbstractActivity;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.xmpp.push.utils.NetWorkUtil;
import com.pridenix.hljtv.util.constants.Constants;

import java.util.ArrayList;

/***
 * 我的奖品
 * 
 *
 */
public class MyPrizeActivity extends AbstractActivity implements IBase, MyPublicDialog.MyDialogListener {
	private ListView listview;
	/**
	 * Backing list for the adapter; it must exist before getPrize runs because after() appends the
	 * fetched prizes to it.
	 */
	private ArrayList<Prize> prize_list;
	private PrizeAdapter pa;
	private TextView text10;
	private MyPublicDialog dialog;
	/**
	 * Prize from the most recent list tap; null until the first tap.
	 */
	private Prize item;
	private LinearLayout llTitle;
	private TextView back;
	private TextView title;
	private TextView right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myprize_view);
		init();
		showListener();
		prize_list = new ArrayList<Prize>();
		getPrize();
	}

	private void getPrize() {
		// 判断网络
		if (NetWorkUtil.NO_NETWORK && !FlyApplication.netShow) {
			showShortToastMessage(getResources().getString(R.string.no_connections));
			FlyApplication.netShow = true;
		} else {
			new ItktAsyncTaskWithDialog<Void, Void, Prizes>("加载信息...", true, true) {

				@Override
				public Prizes before(Void... params) throws Exception {

					return RemoteImpl.getInstance().getPrize();
				}

				@Override
				public void after(Prizes result) {

					// Only a success code changes the screen; any other code leaves the list and
					// empty-state text as they were.
					if (Constants.PHP_CONNECTION_SUCCESS.equals(result.getCode())) {
						// An empty result shows the text10 placeholder and hides the list instead
						// of setting an empty adapter.
						if (result.getList().size() == 0) {

							 text10.setVisibility(View.VISIBLE);
							 listview.setVisibility(View.GONE);
						} else {
							 text10.setVisibility(View.GONE);
							// addAll appends rather than replaces, and a fresh PrizeAdapter is
							// built over the whole list each time.
							prize_list.addAll(result.getList());
							try {
								pa = new PrizeAdapter(MyPrizeActivity.this, prize_list);
								listview.setAdapter(pa);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}

				@Override
				public void exception() {

					dismissWaitingDialog();
					showShortToastMessage("获取奖品信息失败!");
				}
			}.execute();
		}
	}

	@Override
	public void init() {

		// Hides the base class's title bar; the ll_title bar inside this layout is used instead,
		// with its right button hidden.
		titleRelativeLayout.setVisibility(View.GONE);

		// Passing this activity as context makes the dialog register it as its MyDialogListener,
		// so button taps come back to the do* methods below.
		dialog = new MyPublicDialog(this);
		// MyPublicDialog's setCancelable only calls setCanceledOnTouchOutside, so this turns off
		// dismissal by touching outside the dialog.
		dialog.setCancelable(false);
		dialog.dialog_big_btn_confirm.setText("取 消");
		dialog.title.setVisibility(View.GONE);
		dialog.message.setVisibility(View.GONE);
		dialog.linearlayout_dummy.setVisibility(View.VISIBLE);
		listview = (ListView) findViewById(R.id.listView1);
		text10 = (TextView) findViewById(R.id.text10);
		llTitle = (LinearLayout) findViewById(R.id.ll_title);
		back = (TextView) llTitle.findViewById(R.id.scratch_back);
		title = (TextView) llTitle.findViewById(R.id.title_text);
		title.setText("获奖信息");
		right = (TextView) llTitle.findViewById(R.id.title_but_right);
		right.setVisibility(View.GONE);
	}

	@Override
	public void showListener() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				MyPrizeActivity.this.finish();
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				item = pa.getItem(arg2);
				item.getStatus();
				Intent intent = new Intent(MyPrizeActivity.this, ReceivePrizeActivity.class);
				intent.putExtra("prize_id", item.getId());
				// Opens the receive screen with getprize_type 1 and prize 0.
				intent.putExtra("getprize_type", 1);
				intent.putExtra("prize", 0);
				startActivity(intent);
				MyPrizeActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
	}
	
	@Override
	public void doBigPositive() {
		dialog.dismiss();
	}

	@Override
	public void doPositive() {

	}

	@Override
	public void doNegative() {
	}

	/**
	 * Both dialog callbacks send prize_id from the last tapped item without getprize_type; this
	 * one sends prize 0 and doKuaiDi sends 1.
	 */
	@Override
	public void doXianChang() {
		dialog.dismiss();
		Intent intent = new Intent(this, ReceivePrizeActivity.class);
		intent.putExtra("prize", 0);
		intent.putExtra("prize_id", item.getId());
		startActivity(intent);
	}

	@Override
	public void doKuaiDi() {
		dialog.dismiss();
		Intent intent = new Intent(this, ReceivePrizeActivity.class);
		intent.putExtra("prize", 1);
		intent.putExtra("prize_id", item.getId());
		startActivity(intent);
	}

}
