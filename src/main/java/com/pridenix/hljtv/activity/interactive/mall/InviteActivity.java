/*
 * Shows the user's invite code, lets them copy or share it, and lists the users they have invited.
 * onCreate starts two independent requests: one puts the invite code into the text view and
 * preferences; the other fetches invitee ids, which getAllUserId joins into a comma-separated
 * string for pushHistoryPairInfo, whose result fills the list and the count. requestCode records
 * which request the reload button repeats, and onDestroy cancels the two tasks kept in fields when
 * the screen is destroyed.
 */
package com.pridenix.hljtv.activity.interactive.mall;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.ShareAbstractActivity;
import com.pridenix.hljtv.adapter.InviteListViewAdapter;
import com.pridenix.hljtv.beans.InviteCodeVo;
import com.pridenix.hljtv.beans.InviteUserIdVo;
import com.pridenix.hljtv.beans.PairingUserInfo;
import com.pridenix.hljtv.beans.UserIdVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.SharedPreferenceUtil;
import com.pridenix.hljtv.util.TextUtil;
import com.pridenix.hljtv.util.constants.Constants;

import java.util.List;

/**
 * 邀请新用户
 * 
 * 
 */
public class InviteActivity extends ShareAbstractActivity implements
		View.OnClickListener {

	private TextView tvInviteNum;
	private ListView lvInvite;
	private InviteListViewAdapter inviteAdapter;
	private TextView code;
	private Button btnCopy;
	private TextView tvShare;
	/**
	 * Share text; assigned at the end of onCreate, before any click can reach onClick.
	 */
	private String inviteContent;
	/**
	 * Latest successful invitee-id response, read by getAllUserId.
	 */
	private InviteUserIdVo inviteUserIdVo;
	/**
	 * Comma-separated invitee ids; keeps its previous value, null at first, when the id list is
	 * empty.
	 */
	private String userIdStr;
	private ItktOtherAsyncTask<Void, Void, InviteUserIdVo> inviteUserIdTask;
	private ItktOtherAsyncTask<Void, Void, PairingUserInfo> inviteUserInfoTask;
	/**
	 * Holds the request that ran last, or the invite code request once it has failed, so the
	 * reload button repeats it. Value 3, set by
	 * pushHistoryPairInfo, has no case, so reload does nothing for it. onCreate starts both
	 * requests at once, so the value is already 2 before the invite code returns.
	 */
	private int requestCode = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_new_user);
		init();
		getInviteCode();
		getAllInviteUserId();
		inviteContent = "安装app并验证邀请码,你就会获得相应的积分哦~黑龙江新闻手机客户端，下载地址:";
	}

	private void init() {
		tvInviteNum = (TextView) findViewById(R.id.tv_invite_num);
		lvInvite = (ListView) findViewById(R.id.lv_invite);
		btnCopy = (Button) findViewById(R.id.btn_copy);
		btnCopy.setOnClickListener(this);
		code = (TextView) findViewById(R.id.tv_yours_code);
		tvShare = (TextView) findViewById(R.id.tv_share);
		titleView.setText("邀请新用户");
		templateButtonRight.setVisibility(View.GONE);
		titleRelativeLayout.setBackgroundResource(R.drawable.img_title_bg);
		templateButtonLeft.setImageResource(R.drawable.img_back);
		titleView.setTextColor(getResources().getColor(R.color.white));
		tvShare.setOnClickListener(this);
		reLoadTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (requestCode) {
				case 1:
					getInviteCode();
					break;

				case 2:
					getAllInviteUserId();
					break;
				}
			}
		});
	}

	/**
	 * 获取邀请码
	 */
	private void getInviteCode() {
		// Set before starting so a reload repeats this request; set again on a null result because
		// getAllInviteUserId may have changed it meanwhile.
		requestCode = 1;
		new ItktOtherAsyncTask<Void, Void, InviteCodeVo>() {

			@Override
			public InviteCodeVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getInviteCode();
			}

			@Override
			public void after(InviteCodeVo result) {
				if (result == null) {
					requestCode = 1;
					showReLoading();// 加载失败，请单击重新加载
				} else if (Constants.PHP_CONNECTION_SUCCESS
						.equals(result.getCode())) {
					// The code is saved under "inviteCode" as well as shown; a non-success code or
					// an exception only toasts and does not switch to the reload view.
					SharedPreferenceUtil.saveString(InviteActivity.this,
							"inviteCode", result.getYaoqing());
					code.setText(result.getYaoqing());
				} else {
					showShortToastMessage("获取邀请码失败");
				}
			}

			@Override
			public void exception() {
				showShortToastMessage("获取邀请码失败");
			}
		}.execute();
	}

	/**
	 * 获取所有邀请人的id
	 */
	private void getAllInviteUserId() {
		requestCode = 2;
		inviteUserIdTask = new ItktOtherAsyncTask<Void, Void, InviteUserIdVo>(
				false) {

			@Override
			public InviteUserIdVo before(Void... params) throws Exception {
				// The user id comes from the "userId" preference, not from FlyApplication.USER_ID.
				return RemoteImpl.getInstance().getAllInviteUserId(
						SharedPreferenceUtil.getString(
								FlyApplication.context, "userId"));
			}

			@Override
			public void after(InviteUserIdVo result) {
				// Success hands off to getAllUserId, which chains the second request; code "13" is
				// shown as zero invitees without any further request, and other codes show a
				// failure label.
				if (result == null) {
					showReLoading();// 加载失败，请单击重新加载
				} else if (Constants.PHP_CONNECTION_SUCCESS.equals(result
						.getCode())) {
					inviteUserIdVo = result;
					getAllUserId();
				} else if ("13".equals(result.getCode())) {
					tvInviteNum.setText("邀请人数为: 0 人");
				} else {
					tvInviteNum.setText("邀请人数为: 获取失败");
					showShortToastMessage("获取人数失败,请重试");
				}
			}

			@Override
			public void exception() {
				showShortToastMessage("获取人数失败,请重试");
			}

		};
		inviteUserIdTask.execute();
	}

	/**
	 * 查询邀请人数，和每个人的头像积分
	 * 
	 * @param otherId
	 */
	private void pushHistoryPairInfo(final String otherId) {
		requestCode = 3;
		inviteUserInfoTask = new ItktOtherAsyncTask<Void, Void, PairingUserInfo>(
				false) {
			@Override
			public PairingUserInfo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getPairingUserInfo(otherId);
			}

			@Override
			public void after(PairingUserInfo result) {
				// A window without a token means the activity is no longer attached, so the result
				// is dropped instead of touching its views.
				if (getWindow().getDecorView().getWindowToken() == null)
					return;
				if (result == null) {
					showReLoading();// 加载失败，请单击重新加载
					showShortToastMessage("获取信息失败");
				} else {

					// Success here is Constants.CONNECTION_SUCCESS, unlike the other two requests;
					// a null or empty user list leaves the count label and the list as they were.
					if (!Constants.CONNECTION_SUCCESS
							.equals((result.getCode()))) {
						showShortToastMessage("获取信息失败");
					} else {
						/**
						 * 过滤掉id为-1的用户
						 */
						if (result.getSysUsers() != null
								&& !result.getSysUsers().isEmpty()) {
							inviteAdapter = new InviteListViewAdapter(
									InviteActivity.this);
							// Walks backwards so remove(i) only shifts entries already checked;
							// for ids [a, -1, b], i=2 keeps b, i=1 removes -1 and i=0 keeps a,
							// leaving two rows and a count of 2. The response list itself is
							// modified.
							for (int i = result.getSysUsers().size() - 1; i >= 0; i--) {
								if ("-1".equals(result.getSysUsers().get(i)
										.getId())) {
									result.getSysUsers().remove(i);
								}
							}
							inviteAdapter.setList(result.getSysUsers());
							lvInvite.setAdapter(inviteAdapter);
							tvInviteNum.setText("邀请人数为:"
									+ result.getSysUsers().size() + "人");
						}
					}
				}
			}

			@Override
			public void exception() {
				showShortToastMessage("获取信息失败");
			}
		};
		inviteUserInfoTask.execute();
	}

	/**
	 * 获得所有的前台id后,把他们拼成逗号分隔的字符串
	 */
	private void getAllUserId() {
		// Each ruserid is appended with a trailing comma and userIdStr is recomputed without the
		// last comma, so ids 5 and 8 give "5" and then "5,8". With a null or empty list no id is
		// added and the request still runs with the previous userIdStr.
		List<UserIdVo> list = inviteUserIdVo.getList();
		StringBuilder sb = new StringBuilder();
		if (list != null && !list.isEmpty()) {
			for (int i = 0; i < list.size(); i++) {
				String ruserid = list.get(i).getRuserid();
				sb.append(ruserid).append(",");
				userIdStr = sb.substring(0, sb.length() - 1);
			}
		}
		pushHistoryPairInfo(userIdStr);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.tv_share:
			setShare(true,true, inviteContent, null, "",false,false);
			break;
		case R.id.btn_copy:
			// Copies whatever the code view currently shows, which is the layout's text until the
			// invite code request succeeds.
			TextUtil.copy(code.getText().toString(), this);
			showShortToastMessage("已将邀请码复制到剪切板");
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (inviteUserIdTask != null) {
			inviteUserIdTask.cancel(true);
		}
		if (inviteUserInfoTask != null) {
			inviteUserInfoTask.cancel(true);
		}
	}
}
