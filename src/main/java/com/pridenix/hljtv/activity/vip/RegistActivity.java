/*
 * Fetches an account code and password for this device from the server and fills them into the two
 * fields. On register, it passes both values and the device id on to BindPhoneActivity. The
 * request is sent once from init and again from the reload button. A receiver registered in init
 * for the "com.pridenix.hljtv.finish" action closes this screen, and onDestroy unregisters it.
 */
package com.pridenix.hljtv.activity.vip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.AbstractActivity;
import com.pridenix.hljtv.beans.RegistVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.FlyUtil;
import com.pridenix.hljtv.util.calendar.StringUtil;
import com.pridenix.hljtv.util.constants.Constants;

/**
 * 注册
 * @ClassName: RegistActivity
 */
public class RegistActivity extends AbstractActivity {
	private TextView userName; //账号
	private TextView userPassword; //密码
	private MyBroadcastReciver myBroadcastReciver;
	/**
	 * Device id from TelephonyManager, or the literal text "null" when it is null or empty. It is
	 * sent with the account request and forwarded to the next screen.
	 */
	private String imei; //设备id
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		init();
	}
	
	private void init(){
		
		userName = (TextView) findViewById(R.id.et_regist_username);
		userPassword = (TextView) findViewById(R.id.et_regist_userpassword);
		titleView.setText("注册");
		templateButtonRight.setVisibility(View.GONE);
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if(StringUtil.isNullOrEmpty(tm.getDeviceId())){
			imei = "null";
		}else{
			imei = tm.getDeviceId();
		}
		getRegist(true);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.pridenix.hljtv.finish");
		myBroadcastReciver = new MyBroadcastReciver();
		registerReceiver(myBroadcastReciver, intentFilter);
		
		reLoadTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getRegist(true);
			}
		});
	}
	
	/**
	 * 获取注册用户
	 */
	private void getRegist(final boolean isLoading){
		// isLoading is only read in exception(). A null result always shows the reload state,
		// while a non-success code only shows a toast and leaves the fields unchanged.
		new ItktOtherAsyncTask<Void, Void, RegistVo>() {

			@Override
			public RegistVo before(Void... params) throws Exception {
				
				return RemoteImpl.getInstance().getUserCode(imei);
			}

			@Override
			public void after(RegistVo result) {

				if (result == null) {
					showReLoading();
					showShortToastMessage("注册失败,请重试!");
				} else if (!Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
					showShortToastMessage("注册失败,请重试");
				} else {
					
					userName.setText(result.getUserCode());
					userPassword.setText(result.getPassword());
				}
			}

			@Override
			public void exception() {
				if(isLoading){
					showReLoading();
				}
				showShortToastMessage("注册失败,请重试!");
				
			}
		}.execute();
		
	}
	
	/**
	 * 注册
	 * @param v
	 */
	public void regist(View v){
		
		// Does nothing until both fields hold text, for example while the account request is still
		// pending or after it has failed.
		if(!"".equals(userName.getText().toString()) && !"".equals(userPassword.getText().toString())){
			Intent intent= new Intent();
			intent.putExtra("userCode", userName.getText().toString());
			intent.putExtra("password", userPassword.getText().toString());
			intent.putExtra("imei", imei);
			// The generated code, password and device id travel as extras to BindPhoneActivity.
			FlyUtil.intentForward(this, BindPhoneActivity.class,intent);
		}
	}
	/**
	 * 登录
	 * @param v
	 */
	public void login(View v){
		// Finishing before opening LoginActivity removes this screen from the back stack, so
		// pressing back from login does not return here.
		finish();
		FlyUtil.intentForward(this, LoginActivity.class);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(myBroadcastReciver != null){
			unregisterReceiver(myBroadcastReciver);
		}
	}
	
	private class MyBroadcastReciver extends BroadcastReceiver{
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("com.pridenix.hljtv.finish")){
				
				// Lets a later screen close this one by sending the finish broadcast.
				finish();
			}
		}
	}

}
