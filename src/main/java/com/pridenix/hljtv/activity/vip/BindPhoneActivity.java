/*
 * Binds a phone number to an account: getCode validates the number, requests an SMS code and then
 * locks the send button through a 60-second countdown, and regist checks the inputs and submits
 * the registration with that code in a background task. regist reads userCode, imei and password
 * from the launching Intent. It also sends FlyApplication.USER_ID, which a successful getCode
 * response sets. On success the returned user id and server URL go into FlyApplication statics and
 * shared preferences, an invite-code fetch and two broadcasts are fired, and the user moves on to
 * RegistSubmitInviteActivity. Other server result codes become toast messages.
 */
package com.pridenix.hljtv.activity.vip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.AbstractActivity;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.interactive.mall.RegistSubmitInviteActivity;
import com.pridenix.hljtv.beans.BindPhoneVo;
import com.pridenix.hljtv.beans.GetPhoneCodeVo;
import com.pridenix.hljtv.beans.InviteCodeVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.FlyUtil;
import com.pridenix.xmpp.push.utils.LogUtil;
import com.pridenix.hljtv.util.MD5;
import com.pridenix.hljtv.util.SharedPreferenceUtil;
import com.pridenix.hljtv.util.ValidUtil;
import com.pridenix.hljtv.util.constants.Constants;

import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 绑定手机
 */

public class BindPhoneActivity extends AbstractActivity implements
		View.OnFocusChangeListener {
	private EditText bindPhone, bindCode;// 手机号码，验证码
	private Button sendCode;// 发送验证码

	private ImageView ivPhone;
	private TextView prompt;

	/**
	 * Together with time, drives the resend countdown; time holds the seconds still shown on the
	 * button and is reset to 60 once the countdown ends.
	 */
	private Timer timer;
	private int time = 60;

	/**
	 * Filled from the launching Intent only when regist passes its input checks, not in onCreate.
	 */
	private String userCode, imei, password;
	/**
	 * Shares its name with its class; used only to hash the password before it is stored in
	 * preferences.
	 */
	private MD5 MD5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bindphone);
		init();
	}

	private void init() {
		bindPhone = (EditText) findViewById(R.id.et_bind_phone);
		bindCode = (EditText) findViewById(R.id.edit_bind_code);
		ivPhone = (ImageView) findViewById(R.id.iv_bind_img);
		prompt = (TextView) findViewById(R.id.tv_bind_prompt);
		sendCode = (Button) findViewById(R.id.btn_bind_code);

		titleView.setText("绑定手机");
		templateButtonRight.setVisibility(View.GONE);

		// Only the phone field gets this listener, so onFocusChange only has to handle that id.
		bindPhone.setOnFocusChangeListener(this);
		MD5 = new MD5();
	}

	@SuppressWarnings("deprecation")
	public void regist(View v) {
		// Only the trimmed length is checked, not whether the characters are digits; for example,
		// "138 0013 80" has length 11 and passes.
		if (bindPhone.getText().toString().trim().length() != 11) {
			prompt.setVisibility(View.VISIBLE);
			prompt.setText(getResources().getString(R.string.phone_num_fail));
		} else if ("".equals(bindCode.getText().toString())) {
			prompt.setVisibility(View.VISIBLE);
			prompt.setText("请输入验证码");
		} else {
			userCode = getIntent().getStringExtra("userCode");
			imei = getIntent().getStringExtra("imei");
			password = getIntent().getStringExtra("password");
			new ItktAsyncTaskWithDialog<Void, Void, BindPhoneVo>("绑定手机中...", true,false) {
				@Override
				public BindPhoneVo before(Void... params) throws Exception {
					// The stored channel gets an "android_" prefix and is URL-encoded as UTF-8
					// before it is sent with the registration.
					String channel = "android_"+(String)SharedPreferenceUtil.getString(BindPhoneActivity.this, "channel");
					LogUtil.i("渠道号================="+channel);
					channel = URLEncoder.encode(channel,"UTF-8");
					// USER_ID here is the value written by a successful getCode response; the
					// fifth argument is always null.
					return RemoteImpl.getInstance().userRegisterVersionIOS(
							imei, userCode,password, bindPhone.getText().toString()
									.trim(), null,bindCode.getText().toString(), FlyApplication.USER_ID,channel);
				}

				@Override
				public void after(BindPhoneVo bind) {
					// A null result gets the same generic failure toast as an unknown result code.
					if (bind == null) {
						showShortToastMessage("绑定手机失败,请重试!");
					} else if (Constants.CONNECTION_SUCCESS.equals(bind.getCode())) {
						FlyApplication.USER_ID=bind.getUserId();
						FlyApplication.PHP_URL=bind.getPhpUrl();
						SharedPreferenceUtil.saveString(BindPhoneActivity.this,"phone",bind.getPhone());
						SharedPreferenceUtil.saveString(BindPhoneActivity.this,"userId",bind.getUserId());
						SharedPreferenceUtil.saveString(BindPhoneActivity.this,"nickName",bind.getNickname());
						// Profile fields the response does not supply are cleared to empty
						// strings, so values from an earlier account do not remain.
						SharedPreferenceUtil.saveString(BindPhoneActivity.this,"sex","");
						SharedPreferenceUtil.saveString(BindPhoneActivity.this,"birth","");
						SharedPreferenceUtil.saveString(BindPhoneActivity.this,"email","");
						SharedPreferenceUtil.saveString(BindPhoneActivity.this,"portrait","");
						SharedPreferenceUtil.saveString(BindPhoneActivity.this,"phpUrl",bind.getPhpUrl());
						// Stores a hash of a fixed prefix plus the password rather than the
						// password itself.
						SharedPreferenceUtil.saveString(BindPhoneActivity.this,"pwd",MD5.getMD5ofStr("hljtv"+password));
						
						// Runs as its own task and saves inviteCode to preferences whenever it
						// completes, independent of the navigation below.
						getInviteCode();
						sendGoldBroad();
						completeTask("13", "1");
						// The new account's score starts at "0", both in memory and in
						// preferences.
						FlyApplication.USER_BI="0";
						SharedPreferenceUtil.saveString(FlyApplication.context, "score", FlyApplication.USER_BI);
						Intent intent = new Intent();
						intent.setAction("com.pridenix.hljtv.finish");
						sendBroadcast(intent);
						FlyUtil.intentForward(BindPhoneActivity.this,RegistSubmitInviteActivity.class);
						finish();
					} else if ("201".equals(bind.getCode())) {
						showShortToastMessage("该手机号已注册!");
					} else if ("202".equals(bind.getCode())) {
						showShortToastMessage("该手机号还没发送验证码!");
					} else if ("203".equals(bind.getCode())) {
						showShortToastMessage("该验证码已经失效,请重新发送!");
					} else if ("204".equals(bind.getCode())) {
						showShortToastMessage("该验证码不正确!");
					} else {
						showShortToastMessage("绑定手机失败,请重试!");
					}
				}

				@Override
				public void exception() {
					// The dialog is dismissed explicitly here before the toast is shown.
					dismissWaitingDialog();
					showShortToastMessage("绑定手机失败,请重试!");
				}
			}.execute();
		}
	}

	@Override
	public void onFocusChange(View arg0, boolean arg1) {
		switch (arg0.getId()) {
		case R.id.et_bind_phone:
			if (arg1) {
				ivPhone.setBackgroundResource(R.drawable.yes_phone);
			} else {
				ivPhone.setBackgroundResource(R.drawable.no_phone);
			}
			break;

		default:
			break;
		}
	}

	/** 说明：发送验证码 */
	public void getCode(View v) {
		// validPhone returns an error message; by its use here, an empty string means the number
		// is valid.
		String phone = ValidUtil.validPhone(bindPhone.getText().toString());
		if (!"".equals(phone)) {
			prompt.setVisibility(View.VISIBLE);
			prompt.setText(phone);
		} else {
			// INVISIBLE hides the prompt but keeps its layout space.
			prompt.setVisibility(View.INVISIBLE);
			new ItktAsyncTaskWithDialog<Void, Void, GetPhoneCodeVo>("正在发送...",true,true) {
				@Override
				public GetPhoneCodeVo before(Void... params) throws Exception {
					return RemoteImpl.getInstance().getPhoneCode(
							bindPhone.getText().toString());
				}

				@Override
				public void after(GetPhoneCodeVo phoneCode) {
					if (phoneCode == null) {
						showReLoading();
					} else if (Constants.CONNECTION_SUCCESS.equals(phoneCode.getCode())) {
						// This id is what regist later sends to the server.
						FlyApplication.USER_ID = phoneCode.getUserId();
						sendCode.setText(time + "秒");
						sendCode.setClickable(false);
						sendCode.setBackgroundResource(R.drawable.un_btn_code);
						timer = new Timer();
						// The task runs on the Timer's thread, so each tick posts its view updates
						// through runOnUiThread. Trace: after 1 s time is 59. After 60 s the label
						// reads "0秒". At 61 s time becomes -1, and the timer is cancelled, time is
						// reset to 60, and the button is restored.
						TimerTask task = new TimerTask() {
							@Override
							public void run() {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										time--;
										sendCode.setText(time + "秒");
										if (time < 0) {
											timer.cancel();
											time = 60;
											sendCode.setClickable(true);
											sendCode.setBackgroundResource(R.drawable.btn_code);
											sendCode.setText("获取验证码");
										}
									}
								});
							}
						};
						// First tick after a 1000 ms delay, then every 1000 ms.
						timer.schedule(task, 1000, 1000); // 启动定时器
					} else if ("203".equals(phoneCode.getCode())) {
						showShortToastMessage("一天只能发送五次!");
					} else if ("202".equals(phoneCode.getCode())) {
						showShortToastMessage("该手机号已注册!");
					} else if ("201".equals(phoneCode.getCode())) {
						showShortToastMessage("发送失败,请重新发送！");
					} else {
						showShortToastMessage("发送失败,请重新发送!");
					}
				}

				@Override
				public void exception() {
					dismissWaitingDialog();
					showShortToastMessage("发送验证码,请重试!");
				}
			}.execute();
		}
	}
	/**
	 * 获取邀请码
	 */
	private void getInviteCode(){
		new ItktOtherAsyncTask<Void,Void , InviteCodeVo>(false){

			@Override
			public InviteCodeVo before(
					Void... params) throws Exception {
				return RemoteImpl.getInstance().getInviteCode();
			}

			@Override
			public void after(
					InviteCodeVo result) {
				if (result==null) {
					showShortToastMessage("获取邀请码失败,请重新登录尝试");
					return;
				}
				// Success is checked against PHP_CONNECTION_SUCCESS here, not CONNECTION_SUCCESS
				// as in the other responses.
				if (Constants.PHP_CONNECTION_SUCCESS.equals(result.getCode())) {
					SharedPreferenceUtil.saveString(BindPhoneActivity.this,"inviteCode",result.getYaoqing());
				}else{
					showShortToastMessage("获取邀请码失败,请重新登录尝试");
				}
			}

			@Override
			public void exception() {
				showShortToastMessage("获取邀请码失败,请重新登录尝试");
			}
			
		}.execute();
	}
	/**
	 * 发送登录、注册金海牛
	 */
	private void sendGoldBroad(){
		// Sent through the application context, so it does not depend on this activity still being
		// alive.
		Intent intent=new Intent();
		intent.setAction("com.pridenix.hljtv.setgold");
		FlyApplication.context.sendBroadcast(intent);
	}
}
