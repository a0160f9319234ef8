/*
 * Shows one person's message wall in the dating module and lets the user post on it or reply to
 * one of its entries. onCreate fills the header from the "info" bundle and starts loadData, which
 * fetches page pageNo of entries for meetId and either replaces or extends leaves before handing
 * it to the adapter. clickReply stores the chosen entry in replyTo and changes the input hint.
 * send then builds either a level-1 payload or a level-2 reply payload, depending on whether
 * replyTo is set. A successful send clears replyTo, sets pageNo back to 1 and reloads, so the wall
 * is read again from its first page.
 */
package com.pridenix.hljtv.activity.findobject;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.AbstractActivity;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.adapter.findobj.MeetLeaveListAdapter;
import com.pridenix.hljtv.beans.CommendResule;
import com.pridenix.hljtv.beans.NewReviewsVo;
import com.pridenix.hljtv.beans.RootVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.SharedPreferenceUtil;
import com.pridenix.hljtv.util.TextUtil;
import com.pridenix.hljtv.util.constants.Constants;
import com.pridenix.hljtv.widget.CircleImageView;
import com.pridenix.hljtv.widget.PullToRefreshView;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

/**
 * 相亲模块 -- 给一个人留言：他的留言墙（评论类型 18，对象是他的 userId），可留言，也可回复墙上的一条
 */
public class MeetLeaveActivity extends AbstractActivity implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	/**
	 * Id of the person whose wall is shown; it is the objectId of every query and of every posted
	 * message.
	 */
	private String meetId;
	private PullToRefreshView refreshView;
	private ListView lvLeave;
	private MeetLeaveListAdapter adapter;
	private EditText edit;
	/**
	 * Null until the first successful page arrives; page 1 replaces the reference with the
	 * server's list and later pages append to it.
	 */
	private List<CommendResule> leaves;
	/**
	 * Number of the next page to fetch; it only advances after a successful response, and every
	 * full reload sets it back to 1 first.
	 */
	private int pageNo = 1;
	/** 正在回复的一条，为 null 时发的是留言 */
	private CommendResule replyTo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meet_leave_layout);
		// The caller must supply an "info" bundle holding meetId plus the meetHead, meetName,
		// meetSex, meetAge and meetFrom strings shown in the header.
		Bundle info = getIntent().getBundleExtra("info");
		meetId = info.getString("meetId");
		titleView.setText("留言");
		templateButtonRight.setVisibility(View.GONE);

		CircleImageView head = (CircleImageView) findViewById(R.id.img_photo);
		// The avatar is loaded only when picture display is enabled app-wide and a head URL is
		// present; otherwise the layout's default image stays.
		if (FlyApplication.isShowPic && TextUtil.stringIsNotNull(info.getString("meetHead"))) {
			FinalBitmap.create(this).display(head, info.getString("meetHead"));
		}
		((TextView) findViewById(R.id.name)).setText(info.getString("meetName"));
		((ImageView) findViewById(R.id.sex)).setImageResource("2".equals(info.getString("meetSex"))
				? R.drawable.blind_list_ico_girls_default_left : R.drawable.blind_list_ico_boy_default_left);
		((TextView) findViewById(R.id.age)).setText(info.getString("meetAge"));
		((TextView) findViewById(R.id.from)).setText(info.getString("meetFrom"));

		refreshView = (PullToRefreshView) findViewById(R.id.leave_pull_refresh_view);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		lvLeave = (ListView) findViewById(R.id.lv_leave);
		adapter = new MeetLeaveListAdapter(this);
		lvLeave.setAdapter(adapter);
		edit = (EditText) findViewById(R.id.edit);
		findViewById(R.id.tv_send).setOnClickListener(this);
		reLoadTv.setOnClickListener(this);
		// The first load passes true as the task's loading flag, while pull refreshes and reloads
		// after sending pass false.
		loadData(true);
	}

	/**
	 * 读一页留言；第一页替换列表，之后的页接在后面
	 */
	private void loadData(boolean isLoading) {
		new ItktOtherAsyncTask<Void, Void, NewReviewsVo>(isLoading) {

			@Override
			public NewReviewsVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getNewReviews(false, String.valueOf(pageNo), Constants.PAGESIZE,
						Constants.OBJTYPE_BLINDLEAVE, meetId, FlyApplication.USER_ID);
			}

			@Override
			public void after(NewReviewsVo result) {
				// Both refresh indicators are closed whichever gesture started the load, because
				// after does not know which one it was.
				refreshView.onHeaderRefreshComplete();
				refreshView.onFooterRefreshComplete();
				// A null result shows the reload view, whose button resets pageNo to 1; a
				// non-success code only toasts and keeps the current list and pageNo.
				if (result == null) {
					showReLoading();
					return;
				} else if (!Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
					showShortToastMessage(Constants.CONNECTION_FAILD_MSG);
					return;
				}
				// Example: after pages 1 and 2 have loaded, pageNo is 3; a pull-down sets it to 1,
				// so the next result replaces leaves and pageNo becomes 2.
				if (pageNo == 1) {
					leaves = result.getPage().getResult();
				} else {
					leaves.addAll(result.getPage().getResult());
				}
				// Pull-up loading stays enabled only while the page reports that a next page
				// exists.
				refreshView.setEnablePullLoadMoreDataStatus(Boolean.valueOf(result.getPage().getHasNext()));
				pageNo++;
				adapter.setData(leaves);
			}

			@Override
			public void exception() {
				refreshView.onHeaderRefreshComplete();
				refreshView.onFooterRefreshComplete();
				showReLoading();
			}
		}.execute();
	}

	/**
	 * 点一条的“回复”：下一次发送回复这一条
	 */
	public void clickReply(CommendResule commendResule) {
		replyTo = commendResule;
		// For a top-level entry (rootLev "1") the addressee is its author cUserName; for a reply
		// entry it is the replier rUserName, who wrote that line.
		String name = "1".equals(commendResule.getRootLev()) ? commendResule.getCUserName() : commendResule.getRUserName();
		edit.setHint("回复" + name + ":");
		edit.requestFocus();
	}

	private void send() {
		String content = edit.getText().toString().trim();
		// The content is trimmed first, so input made only of spaces counts as empty.
		if (content.length() == 0) {
			showShortToastMessage(getString(R.string.no_content));
			return;
		}
		String myName = SharedPreferenceUtil.getString(this, "nickName");
		String myHead = SharedPreferenceUtil.getString(this, "portrait");
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("objectId", meetId);
		params.put("objectType", Constants.OBJTYPE_BLINDLEAVE);
		// With no replyTo, the user becomes the c* author of a new level-1 message, and the
		// timestamp is sent as a millisecond string.
		if (replyTo == null) {
			params.put("rootLev", "1");
			params.put("cUserId", FlyApplication.USER_ID);
			params.put("cUserName", myName);
			params.put("cContent", content);
			params.put("cPortraitUrl", myHead);
			params.put("cDate", String.valueOf(System.currentTimeMillis()));
		} else {
			// 被回复的人：一级留言取 c*，回复取 r*；回复人是自己
			boolean root = "1".equals(replyTo.getRootLev());
			// The c* fields carry the line being replied to and pass its cacheSign along, while
			// the r* fields describe the user's new reply.
			params.put("rootLev", "2");
			params.put("cUserId", root ? replyTo.getCUserId() : replyTo.getRUserId());
			params.put("cUserName", root ? replyTo.getCUserName() : replyTo.getRUserName());
			params.put("cContent", root ? replyTo.getCContent() : replyTo.getRContent());
			params.put("cPortraitUrl", root ? replyTo.getCPortraitUrl() : replyTo.getRPortraitUrl());
			params.put("cDate", root ? replyTo.getCDate() : replyTo.getRDate());
			params.put("cacheSign", replyTo.getCacheSign());
			params.put("rUserId", FlyApplication.USER_ID);
			params.put("rUserName", myName);
			params.put("rContent", content);
			params.put("rPortraitUrl", myHead);
			params.put("rDate", String.valueOf(System.currentTimeMillis()));
		}
		try {
			// The JSON is URL-encoded twice and appended to the "replay/" path, which the task
			// below hands to the service through sendParams.
			sendParams = "replay/" + URLEncoder.encode(URLEncoder.encode(JSON.toJSONString(params), "UTF-8"), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		new ItktAsyncTaskWithDialog<Void, Void, RootVo>(getString(R.string.sending), true, true) {

			@Override
			public RootVo before(Void... values) throws Exception {
				return RemoteImpl.getInstance().replay(false, sendParams);
			}

			@Override
			public void after(RootVo result) {
				// The server's message is toasted on every completed call. Only a success code
				// clears the input, restores the default hint and drops replyTo, so the next send
				// is a plain message again.
				showShortToastMessage(result.getMsg());
				if (Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
					edit.setText("");
					edit.setHint("给TA留言");
					replyTo = null;
					pageNo = 1;
					loadData(false);
				}
			}

			@Override
			public void exception() {
				showShortToastMessage("留言失败");
			}
		}.execute();
	}

	@Override
	public void onClick(View v) {
		// The reload button resets pageNo, so the retry starts from the first page.
		switch (v.getId()) {
		case R.id.tv_send:
			send();
			break;
		case R.id.reLoadTv:
			pageNo = 1;
			loadData(true);
			break;
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		pageNo = 1;
		loadData(false);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// A pull-up fetches pageNo as the last success left it, which is already the next page.
		loadData(false);
	}
}
