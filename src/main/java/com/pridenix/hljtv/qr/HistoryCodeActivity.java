/*
 * Lists scan history stored as a JSON string under the "historyListStr" shared preference, and
 * lets the user clear it or open an entry. Each onResume builds a new adapter, rebinds the views,
 * parses the stored string into HistoryListVo with fastjson and attaches the listeners again, so
 * coming back from another screen shows what is currently stored. setListView shows at most 50
 * entries. deleteHistory overwrites the preference with an empty string and renders an empty
 * HistoryListVo, which shows the empty-state view and hides the clear button.
 */
package com.pridenix.hljtv.qr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.AbstractActivity;
import com.pridenix.hljtv.activity.interactive.MyPublicDialog;
import com.pridenix.xmpp.push.utils.LogUtil;
import com.pridenix.hljtv.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class HistoryCodeActivity extends AbstractActivity {

	private TextView historyNew;
	private TextView noData;
	private MyPublicDialog dialog;
	private ListView history;
	private HistoryListAdapter adapter;
	private HistoryListVo historyMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to come before any content is set, so it runs ahead of
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_code);
	}

	@Override
	protected void onResume() {
		// A fresh adapter each time; init attaches it to the list before getHistoryData fills it.
		adapter = new HistoryListAdapter(this);
		init();
		getHistoryData();
		setOnClickListener();
		super.onResume();
	}

	private void setOnClickListener() {
		templateButtonRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty list only gets a toast; no dialog is built.
				if (adapter.getHistoryList().size() <= 0) {
					Toast.makeText(HistoryCodeActivity.this, "历史已清空",Toast.LENGTH_SHORT).show();
				} else {
					dialog = new MyPublicDialog(HistoryCodeActivity.this,
							true, "确认要清空吗？", "", "");
					dialog.rela.setVisibility(View.GONE);
					dialog.message.setVisibility(View.VISIBLE);
					dialog.dialog_big_btn_confirm
							.setVisibility(View.GONE);
					dialog.dialog_small_btn_cancel
							.setVisibility(View.VISIBLE);
					dialog.dialog_small_btn_confirm
							.setVisibility(View.VISIBLE);
					// The small confirm button is labelled as the give-up action and the small
					// cancel button as the clear action, which is why doNegative clears and
					// doPositive only dismisses.
					dialog.dialog_small_btn_confirm.setText("放弃");
					dialog.dialog_small_btn_cancel.setText("清空");

					dialog.setCanceledOnTouchOutside(false);
					dialog.setMyDialogListener(new MyPublicDialog.MyDialogListener() {

						@Override
						public void doXianChang() {

						}

						@Override
						public void doNegative() {
							deleteHistory();
							dialog.dismiss();
						}

						@Override
						public void doPositive() {
							dialog.dismiss();
						}

						@Override
						public void doKuaiDi() {
							
						}

						@Override
						public void doBigPositive() {
						}
					});
					dialog.show();
				}
			}
		});
		history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				LogUtil.i("=======history List View ======" + position);
				Intent intent = new Intent(HistoryCodeActivity.this,
						QrStrResultActivity.class);
				// position indexes the adapter's list, which is the capped list, so it matches the
				// row shown; its content goes to QrStrResultActivity as captureResult.
				intent.putExtra("captureResult", adapter.getHistoryList().get(position).getContent());
				HistoryCodeActivity.this.startActivity(intent);
			}
		});
	}


	private void init() {
		templateButtonRight.setBackgroundResource(R.drawable.history_delete);
		titleView.setText("历史记录");

		history = (ListView) findViewById(R.id.history_list);
		historyNew = (TextView) findViewById(R.id.history_new);
		history.setAdapter(adapter);
	}

	private void deleteHistory() {
		// 清空SharedPreference 数据
		SharedPreferenceUtil.saveString(getApplicationContext(),
				"historyListStr", "");
		// A new adapter rebound through init makes the ListView drop the old rows.
		adapter = new HistoryListAdapter(this);
		init();
		// A new HistoryListVo starts with an empty list, so setListView takes its empty branch.
		historyMessage = new HistoryListVo();
		setListView(historyMessage);
	}

	private void setListView(HistoryListVo historyMessage) {
		List<HistoryMessageVo> historyList = historyMessage.getJson();
		LogUtil.i("=======historyResultList=======" + historyList.toString());
		// On an empty list the adapter is left unchanged; the toast and empty-state view are shown
		// and the clear button is hidden.
		if (historyList == null || historyList.isEmpty()) {
			Toast.makeText(this, "清空成功", Toast.LENGTH_SHORT).show();
			historyNew.setVisibility(View.VISIBLE);
			templateButtonRight.setVisibility(View.GONE);
			return;
		}
		// 最多显示50条记录
		if (historyList.size() > 50) {
			List<HistoryMessageVo> historyListLimit = new ArrayList<HistoryMessageVo>();
			for (int i = 0; i < 50; i++) {
				historyListLimit.add(historyList.get(i));
			}
			adapter.setHistoryList(historyListLimit);
		} else {
			adapter.setHistoryList(historyList);
		}
	}

	private void getHistoryData() {

		String historyListStislStr = SharedPreferenceUtil.getString(
				getApplicationContext(), "historyListStr");
		// A null or zero-length string counts as no history.
		if (historyListStislStr != null && historyListStislStr.length() > 0) {
			historyMessage = JSON.parseObject(historyListStislStr,
					HistoryListVo.class);
			setListView(historyMessage);
		} else {
			historyNew.setVisibility(View.VISIBLE);
			templateButtonRight.setVisibility(View.GONE);
		}
	}

}
