/*
 * Shows a message board page by page and posts new top-level messages to it. onCreate reads
 * objType and compereId from the intent. loadLeaveData fetches page pageNo for that object,
 * clearing list on page 1 and appending otherwise. A pull-down resets pageNo to 1 and a pull-up
 * continues from it. A successful post also resets pageNo and reloads. Every post made here is
 * level 1; this screen has no reply path.
 */
package com.pridenix.hljtv.activity.interactive;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.AbstractActivity;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.adapter.HavePicCommentAdapter;
import com.pridenix.hljtv.beans.CommendResule;
import com.pridenix.hljtv.beans.NewReviewsVo;
import com.pridenix.hljtv.beans.RootVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.SharedPreferenceUtil;
import com.pridenix.hljtv.util.calendar.StringUtil;
import com.pridenix.hljtv.util.constants.Constants;
import com.pridenix.hljtv.widget.PullToRefreshView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 我要留言: the message board of a channel (objType "14") or of a compere ("16"). The object's id
 * comes as "compereId". It lists the messages a page at a time and leaves a new one.
 */
public class LeaveActivity extends AbstractActivity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {

	private String objType;
	private String objId;
	private PullToRefreshView mPullToRefreshView;
	private ListView lvLeave;
	private HavePicCommentAdapter adapter;
	private EditText editView;
	/**
	 * A single list instance is cleared and refilled, so the adapter receives the same list object
	 * every time.
	 */
	private List<CommendResule> list = new ArrayList<CommendResule>();
	/** 下一页的页码 */
	private int pageNo = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leave);
		titleView.setText("留言板");
		objType = getIntent().getStringExtra("objType");
		objId = getIntent().getStringExtra("compereId");
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		lvLeave = (ListView) findViewById(R.id.lv_leave);
		adapter = new HavePicCommentAdapter(this, false);
		lvLeave.setAdapter(adapter);
		editView = (EditText) findViewById(R.id.et_leave);
		findViewById(R.id.tv_send).setOnClickListener(this);
		// A retry repeats the load for the current pageNo, with the loading flag set.
		reLoadTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadLeaveData(true);
			}
		});
		loadLeaveData(true);
	}

	/**
	 * 加载留言,pageNo为1时替换列表,否则接在后面
	 */
	private void loadLeaveData(final boolean isLoading) {
		new ItktOtherAsyncTask<Void, Void, NewReviewsVo>(isLoading) {

			@Override
			public NewReviewsVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getNewReviews(false, String.valueOf(pageNo), Constants.PAGESIZE, objType, objId,
						FlyApplication.USER_ID);
			}

			@Override
			public void after(NewReviewsVo result) {
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();
				// A non-success code only toasts. The list and pageNo are left unchanged, so the
				// next pull-up asks for the same page again.
				if (!Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
					showShortToastMessage(Constants.CONNECTION_FAILD_MSG);
				} else {
					// Example: after pages 1 and 2 have loaded, pageNo is 3; a pull-down sets it
					// to 1, this branch clears list, and the fresh page leaves pageNo at 2.
					if (pageNo == 1) {
						list.clear();
					}
					list.addAll(result.getPage().getResult());
					adapter.setData(list);
					mPullToRefreshView.setEnablePullLoadMoreDataStatus(result.getPage().getHasNext());
					pageNo++;
				}
			}

			@Override
			public void exception() {
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();
				// Only a load started with the loading flag, meaning the first load or a retry,
				// shows the reload view on failure; a failed refresh just closes the indicators.
				if (isLoading) {
					showReLoading();
				}
			}
		}.execute();
	}

	/**
	 * 发送留言
	 */
	@Override
	public void onClick(View v) {
		// The send button is the only view with this listener, so every click here is a send.
		final String content = editView.getText().toString();
		if (StringUtil.isNullOrEmpty(content)) {
			showShortToastMessage(getString(R.string.no_content));
		} else if (isLogin()) {
			new ItktAsyncTaskWithDialog<Void, Void, RootVo>(getString(R.string.commenting), true, false) {

				@Override
				public RootVo before(Void... params) throws Exception {
					Map<String, Object> replay = new LinkedHashMap<String, Object>();
					replay.put("objectId", objId);
					replay.put("objectType", objType);
					replay.put("rootLev", "1");
					replay.put("cUserId", FlyApplication.USER_ID);
					replay.put("cUserName", SharedPreferenceUtil.getString(LeaveActivity.this, "nickName"));
					// cCity is sent as null when FlyApplication.ADDRESS holds the location-failure
					// text, and cDate goes out as a number rather than a string.
					replay.put("cCity", "定位失败".equals(FlyApplication.ADDRESS) ? null : FlyApplication.ADDRESS);
					replay.put("cContent", content);
					replay.put("cPortraitUrl", SharedPreferenceUtil.getString(LeaveActivity.this, "portrait"));
					replay.put("cDate", System.currentTimeMillis());
					// The JSON is URL-encoded twice and appended after "replay/" to form the
					// request path.
					String json = URLEncoder.encode(URLEncoder.encode(JSON.toJSONString(replay), "UTF-8"), "UTF-8");
					return RemoteImpl.getInstance().replay(false, "replay/" + json);
				}

				@Override
				public void after(RootVo result) {
					showShortToastMessage(result.getMsg());
					// On success the input is cleared and the board reloads from page 1 without
					// the loading flag; any other code only shows the server's message.
					if (Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
						editView.setText("");
						pageNo = 1;
						loadLeaveData(false);
					}
				}

				@Override
				public void exception() {
					showShortToastMessage(getString(R.string.comment_fail));
				}
			}.execute();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A pull-down always restarts from the first page.
		pageNo = 1;
		loadLeaveData(false);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		loadLeaveData(false);
	}
}
