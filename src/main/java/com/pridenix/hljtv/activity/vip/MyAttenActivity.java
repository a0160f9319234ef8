/*
 * Shows the signed-in user's followed items in a swipe list and keeps that list in step with the
 * server. onCreate builds the views, wires the listeners, builds the request path from the user id
 * and type, and starts the first load. Tapping a row's left part records its position and opens a
 * detail screen chosen by the item's news type. Swiping to the right part deletes the follow on
 * the server and, on success, drops the row. onActivityResult uses the recorded position to drop
 * the row when the detail screen reports that the follow was removed. Every handler indexes into
 * the same data field, so rows and data.getInfos() must stay aligned.
 */
package com.pridenix.hljtv.activity.vip;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.AbstractActivity;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.PicShowActivity;
import com.pridenix.hljtv.activity.home.NewsDetailsActivity;
import com.pridenix.hljtv.activity.listennews.ListenNewsRelevenceActivity;
import com.pridenix.hljtv.adapter.SwipeAdapter;
import com.pridenix.hljtv.beans.CollectAttentionPageVo;
import com.pridenix.hljtv.beans.CollectAttentionVo;
import com.pridenix.hljtv.beans.LNewsInfoResultVo;
import com.pridenix.hljtv.beans.LNewsInfoVo;
import com.pridenix.hljtv.beans.Pager;
import com.pridenix.hljtv.beans.RootVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.FlyUtil;
import com.pridenix.hljtv.util.constants.Constants;
import com.pridenix.hljtv.widget.SwipeListView;

import java.util.ArrayList;

/**
 * 我的关注页面
 * 
 */
public class MyAttenActivity extends AbstractActivity {

	private SwipeListView listview;
	private SwipeAdapter mAdapter;
	/**
	 * Null until the first successful load; every click handler reads data.getInfos() by adapter
	 * position.
	 */
	private CollectAttentionPageVo data;
	private View noDataView;
	/** 类型(1.关注 2.收藏) */
	private String type = "1";
	private String id;
	/**
	 * Remembered at tap time so onActivityResult can remove the same row after the detail screen
	 * closes.
	 */
	private int itemPosition;

	/**
	 * 初始化控件
	 */
	private void init() {
		titleView.setText("我的关注");
		listview = (SwipeListView) findViewById(R.id.mycollect_listview);
		// The placeholder is inflated with no parent and then added to the list's parent, so
		// setEmptyView can show it whenever the adapter is empty.
		noDataView = LayoutInflater.from(this).inflate(
				R.layout.attention_listview_no, null);
		templateButtonRight.setVisibility(View.GONE);
		((ViewGroup) listview.getParent()).addView(noDataView);
		listview.setEmptyView(noDataView);
		mAdapter = new SwipeAdapter(this, listview.getRightViewWidth(), type);
		listview.setAdapter(mAdapter);
	}

	/**
	 * 设置监听事件
	 */
	private void setListener() {
		mAdapter.setOnLeftItemClickListener(new SwipeAdapter.onLeftItemClickListener() {

			@Override
			public void onLeftItemClick(View v, final int position) {
				// getNewsType() is parsed with Integer.valueOf, so a non-numeric value throws
				// NumberFormatException; codes other than 1, 2, 5 and 6 do nothing.
				id = data.getInfos().get(position).getId();
				itemPosition = position;
				switch (Integer
						.valueOf(data.getInfos().get(position).getNewsType())) {
				case 1: // 新闻
					goActivity(NewsDetailsActivity.class, "objId", id, "");
					break;
				case 2: // 图片
					goActivity(PicShowActivity.class, "imgId", id, "");
					break;
				case 5: // 音频
					// Copies the followed item's fields into a LNewsInfoResultVo and wraps it in a
					// one-entry Pager, so the audio screen receives a LNewsInfoVo holding just
					// this item.
					CollectAttentionVo collectAttentionVo = data.getInfos()
							.get(position);
					LNewsInfoVo lNewsInfoVo = new LNewsInfoVo();
					com.pridenix.hljtv.beans.LNewsInfoResultVo lNewsInfoResultVo = new com.pridenix.hljtv.beans.LNewsInfoResultVo();
					lNewsInfoResultVo.setId(id);
					lNewsInfoResultVo.setADate(collectAttentionVo.getADate());
					lNewsInfoResultVo.setTitle(collectAttentionVo.getTitle());
					lNewsInfoResultVo.setAccessUrl(collectAttentionVo
							.getPicFace());
					lNewsInfoResultVo.setCollectCount(collectAttentionVo
							.getCollectCount());
					lNewsInfoResultVo.setPraCount(collectAttentionVo
							.getPraCount());
					lNewsInfoResultVo.setRevCount(collectAttentionVo
							.getRevCount());
					lNewsInfoResultVo.setTranCount(collectAttentionVo
							.getTranCount());
					lNewsInfoResultVo.setIntro(collectAttentionVo.getIntro());
					lNewsInfoResultVo.setVoice(collectAttentionVo.getVoice());

					ArrayList<com.pridenix.hljtv.beans.LNewsInfoResultVo> lNewsInfoResultList = new ArrayList<com.pridenix.hljtv.beans.LNewsInfoResultVo>();
					lNewsInfoResultList.add(lNewsInfoResultVo);
					Pager<com.pridenix.hljtv.beans.LNewsInfoResultVo> pager = new Pager<com.pridenix.hljtv.beans.LNewsInfoResultVo>();
					pager.setResult(lNewsInfoResultList);
					lNewsInfoVo.setNewsInfoPage(pager);
					Intent intent = new Intent(MyAttenActivity.this,
							ListenNewsRelevenceActivity.class);
					intent.putExtra("frag", "2");
					intent.putExtra("objId", id);
					intent.putExtra("lNewsInfoVo", lNewsInfoVo);
					FlyUtil.intentFowardResultNetWork(MyAttenActivity.this,
							intent, 1);
					break;
				case 6: // 发布详情
					goActivity(ReleaseDetailActivity.class, "objId", id, "");
					break;
				default:
					break;
				}
			}
		});
		mAdapter.setOnRightItemClickListener(new SwipeAdapter.onRightItemClickListener() {

			@Override
			public void onRightItemClick(View v, final int position) {
				new ItktAsyncTaskWithDialog<Void, Void, RootVo>("取消中...", true,
						true) {

					@Override
					public RootVo before(Void... params) throws Exception {
						// Deletes by the row's id and news type, with type "1" marking it as a
						// follow.
						return RemoteImpl.getInstance()
								.delUserCollectOrFocus(
										FlyApplication.USER_ID,
										data.getInfos().get(position).getId(),
										data.getInfos().get(position)
												.getNewsType(),
										type);
					}

					@Override
					public void after(RootVo result) {
						// A null result and a non-success code both show cancel_fail and leave the
						// list untouched.
						if (result == null) {
							showShortToastMessage(getResources().getString(R.string.cancel_fail));
						} else if (!Constants.CONNECTION_SUCCESS.equals(result
								.getCode())) {
							showShortToastMessage(getResources().getString(R.string.cancel_fail));
						} else {
							// getChildAt counts only visible children, so the adapter position is
							// shifted by the first visible position; position 7 with first visible
							// 5 gives child 2. The row, the data entry and the adapter are then
							// updated together.
							listview.deleteItem(listview.getChildAt(position
									- listview.getFirstVisiblePosition()));
							data.getInfos().remove(position);
							mAdapter.notifyDataSetChanged();
						}
					}

					@Override
					public void exception() {
						dismissWaitingDialog();
					}

				}.execute();
			}
		});
		reLoadTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadData(true, true);
			}
		});
	}

	/** 加载数据 */
	private void loadData(final boolean saveCache, final boolean isLoading) {
		// saveCache is handed to getUserMotion along with sendParams. isLoading only decides
		// whether an exception shows the reload view. A null result always shows it, and a
		// successful result replaces both data and the adapter's list.
		new ItktOtherAsyncTask<Void, Void, CollectAttentionPageVo>() {

			@Override
			public CollectAttentionPageVo before(Void... params)
					throws Exception {
				return RemoteImpl.getInstance().getUserMotion(saveCache, sendParams);
			}

			@Override
			public void after(CollectAttentionPageVo result) {
				if (result == null) {
					showReLoading();
				} else if (!Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
					showShortToastMessage("请求失败,请重试!");
				} else {
					data = result;
					mAdapter.setData(data.getInfos());
				}
			}

			@Override
			public void exception() {
				if(isLoading){
					showReLoading();
				}
			}
		}.execute();
	}

	/**
	 * 页面跳转
	 * 
	 * @param activity
	 *            activity的class
	 * @param idName
	 *            id的键("objId"或者是"imgId")
	 * @param objId
	 *            对象id
	 * @param objType
	 *            对象类型
	 */
	private void goActivity(Class activity, String idName, String objId,
			String objType) {
		// Callers here always pass an empty objType; request code 1 is what onActivityResult
		// expects back.
		Intent intent = new Intent(MyAttenActivity.this, activity);
		intent.putExtra(idName, objId);
		intent.putExtra("objType", objType);
		intent.putExtra("image_details", "1");
		FlyUtil.intentFowardResult(MyAttenActivity.this, intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A missing isAttention extra defaults to 0, which never equals type "1", so only an
		// explicit report removes the row at itemPosition.
		if (1 == resultCode && data != null) {
			if (data.getIntExtra("isAttention", 0) == Integer.valueOf(type)) {
				listview.deleteItem(listview.getChildAt(itemPosition
						- listview.getFirstVisiblePosition()));
				this.data.getInfos().remove(itemPosition);
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		nightOff = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myatten);
		scollAble = false;
		init();
		setListener();
		// With user id 42 this gives "getUserMotion/42/1"; it must be set before loadData, which
		// sends it.
		sendParams = "getUserMotion" + "/" + FlyApplication.USER_ID + "/" + type;
		loadData(true, true);
	}
}
