/*
 * Shows the day's scratch-card activities as an image grid and sends the user on to a chosen card.
 * Each onResume reloads the list through RemoteImpl in a dialog-backed async task. after() stores
 * the response in resultData and dataList, then initView builds a fresh adapter over dataList and
 * a click listener that reads resultData. On each click, the response's shf flag decides whether
 * the card screen opens or a daily-limit dialog appears; that dialog's cancel path opens the share
 * dialog.
 */
package com.pridenix.hljtv.activity.interactive.scrach;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.AbstractActivity;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.ShareAbstractActivity;
import com.pridenix.hljtv.activity.interactive.HelpTurntableActivity;
import com.pridenix.hljtv.activity.interactive.MyPublicDialog;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.FlyUtil;
import com.pridenix.xmpp.push.utils.NetWorkUtil;
import com.pridenix.hljtv.util.TextUtil;

import java.io.Serializable;
import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class ScratchSelectionActivity extends ShareAbstractActivity {
	private GridView gridView;
	private ArrayList<ScratchItemVo> dataList = new ArrayList<ScratchItemVo>();

	private TextView scratch_back;
	private TextView buttonRight;

	private ScratchOffListVo resultData;
	private FinalBitmap fb;
	private Bitmap defaultPic;
	private MyPublicDialog myDialog;

	private TextView count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, since Android rejects window features requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		isTemplate = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.h_scratch_off_first);
		scollAble = false;
		count = (TextView) findViewById(R.id.scratch_count);
		// Decoded once and passed as both fallback bitmaps to FinalBitmap for every grid cell.
		defaultPic = BitmapFactory.decodeResource(this.getResources(), R.drawable.prize_de);
		buttonRight = (TextView) findViewById(R.id.title_but_right);
		buttonRight.setVisibility(View.VISIBLE);
		buttonRight.setText("帮助");
		buttonRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ScratchSelectionActivity.this, HelpTurntableActivity.class);
				intent.putExtra("helpType", 2);
				FlyUtil.intentForward(ScratchSelectionActivity.this, intent);
			}
		});
		scratch_back = (TextView) findViewById(R.id.scratch_back);
		scratch_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.activity_on, R.anim.activity_off);
			}
		});

	}

	@Override
	protected void onResume() {
		try {
			// fb has to exist before getData, because the adapter built from the result calls
			// fb.display. Any exception from either call is dropped, so super.onResume still runs.
			fb = FinalBitmap.create(this);
			getData();
		} catch (Exception e) {
		}
		super.onResume();
	}

	private void getData() {
		// Loads when the network is up or when netShow is already set. The first offline attempt
		// only shows a toast and sets netShow, so the next resume tries the request anyway.
		if (!NetWorkUtil.NO_NETWORK || FlyApplication.netShow) {
			new AbstractActivity.ItktAsyncTaskWithDialog<Void, Void, ScratchOffListVo>("加载信息...", true, true) {

				@Override
				public ScratchOffListVo before(Void... params) throws Exception {
					return RemoteImpl.getInstance().getScratchOffList();
				}

				@Override
				public void after(ScratchOffListVo result) {
					// Codes "0" and "4" both count as success. Any other code shows the server's
					// message and leaves the grid as it was.
					if ("0".equals(result.getCode()) || "4".equals(result.getCode())) {
						// An empty or missing list only shows the "no activities" toast. The grid
						// is still rebuilt, with zero cells when json is null.
						if (result == null || result.getJson() == null || result.getJson().isEmpty()) {
							showShortToastMessage("暂无活动");
						}
						resultData = result;
						dataList = resultData.getJson();
						initView();
						// Remaining plays are shown as 5 minus nums, so nums "2" shows 3. A
						// non-numeric nums throws from Integer.valueOf.
						count.setText(5 - Integer.valueOf(result.getNums()) + "");
					} else {
						showShortToastMessage(result.getMessage());
					}

				}

				// Runs when before() throws. It closes the waiting dialog itself and asks the user
				// to retry.
				public void exception() {
					dismissWaitingDialog();
					showShortToastMessage("加载失败请重试!");
				}
			}.execute();
		} else {
			showShortToastMessage(getResources().getString(R.string.no_connections));
			FlyApplication.netShow = true;
		}
	}

	private void initView() {
		gridView = (GridView) findViewById(R.id.scratch_off_gridView);
		gridView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				// the list may be missing when there are no activities
				return dataList == null ? 0 : dataList.size();
			}

			@Override
			public Object getItem(int position) {
				return dataList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// A new cell is inflated on every call; convertView is not reused.
				View view = inflater.inflate(R.layout.h_scratch_off_item, null);
				ImageView image = (ImageView) view.findViewById(R.id.scratch_list_item);
				// A cell whose image name is empty keeps the layout's own image. Otherwise the
				// relative name is appended to a fixed host.
				if (TextUtil.stringIsNotNull(dataList.get(position).getLbimg())) {
					fb.display(image, "http://m.game.example/" + dataList.get(position).getLbimg(), defaultPic, defaultPic);
				}

				return view;
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicks that arrive before a successful load do nothing.
				if (resultData == null) {
					return;
				}
				// shf 1 means plays remain, and the selected item goes to ScratchOffActivity as a
				// Serializable extra. Any other value shows the "already scratched five times
				// today" dialog.
				if (resultData.getShf() == 1) {
					isLogin();
					Intent intent = new Intent();
					intent.putExtra("scratch", (Serializable) dataList.get(position));
					FlyUtil.intentForward(ScratchSelectionActivity.this, ScratchOffActivity.class, intent);
				} else {
					myDialog = new MyPublicDialog(ScratchSelectionActivity.this);
					myDialog.setTitle_str("提示信息:");
					myDialog.setMessage_str("您今天已经刮过5次奖了\n敬请明天再来!");
					myDialog.setCanceledOnTouchOutside(false);

					// The dialog uses the small button pair. doPositive only closes it, while
					// doNegative opens the share dialog first.
					myDialog.dialog_big_btn_confirm.setVisibility(View.GONE);
					myDialog.dialog_small_btn_cancel.setVisibility(View.VISIBLE);

					myDialog.dialog_small_btn_confirm.setVisibility(View.VISIBLE);
					myDialog.setMyDialogListener(new MyPublicDialog.MyDialogListener() {

						@Override
						public void doBigPositive() {

						}

						@Override
						public void doPositive() {
							myDialog.dismiss();

						}

						@Override
						public void doKuaiDi() {
						}

						@Override
						public void doXianChang() {
						}

						@Override
						public void doNegative() {
							showShareDialog();
							myDialog.dismiss();
						}
					});
					myDialog.show();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Result code 0 is handed back to the activity that started this one.
		setResult(0);
		super.onDestroy();
	}

}
