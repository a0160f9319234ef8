/*
 * Signs a user in with an 11-character account and a password, then fills the app's session state
 * from the server reply. login validates the fields locally and calls the remote login check in a
 * dialog-backed task. On success it sets the static FlyApplication.USER_ID, writes profile fields
 * to shared preferences, starts the invite-code and score fetches, and closes the screen. setGold
 * refreshes the score and always ends with a broadcast so other screens can update. A receiver
 * closes this screen when the app-wide finish action is sent, and focus and text listeners keep
 * the field icons and prompt in step.
 */
package com.pridenix.hljtv.activity.vip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.AbstractActivity;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.beans.InviteCodeVo;
import com.pridenix.hljtv.beans.LoginVo;
import com.pridenix.hljtv.beans.PersonalInfoVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.FlyUtil;
import com.pridenix.hljtv.util.MD5;
import com.pridenix.hljtv.util.SharedPreferenceUtil;
import com.pridenix.hljtv.util.TextUtil;
import com.pridenix.hljtv.util.ValidUtil;
import com.pridenix.hljtv.util.calendar.StringUtil;
import com.pridenix.hljtv.util.constants.Constants;
import com.pridenix.sinostore.SinoStore;

/**
 * @Description 登录页面
 */
public class LoginActivity extends AbstractActivity implements View.OnClickListener,View.OnFocusChangeListener ,TextWatcher{
	private EditText account;
	private EditText password;
	private TextView forget ,prompt;
	private ImageView imgPhone ;
	private ImageView imgPwd ;
	/**
	 * Lets other screens close the login screen through the finish action; it is registered in
	 * init and unregistered in onDestroy.
	 */
	private MyBroadcastReciver1 myBroadcastReciver1;
	/**
	 * Hashes the password before it is stored in preferences after a successful login.
	 */
	private MD5 MD5;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		init();
	}
	
	private void init(){
		account = (EditText) findViewById(R.id.et_login_useraccount);
		password = (EditText) findViewById(R.id.et_login_userpassword);
		imgPhone = (ImageView) findViewById(R.id.iv_login_img);
		imgPwd = (ImageView) findViewById(R.id.iv_login_password);
		forget = (TextView) findViewById(R.id.tv_forget);
		prompt = (TextView) findViewById(R.id.tv_prompt);
		
		titleView.setText("登录");
		templateButtonRight.setVisibility(View.GONE);
		
		account.setOnFocusChangeListener(this);
		password.setOnFocusChangeListener(this);
		// Only the password field gets the text watcher, so onTextChanged reacts to password edits
		// alone.
		password.addTextChangedListener(this);
		forget.setOnClickListener(this);
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.pridenix.hljtv.finish");
		myBroadcastReciver1 = new MyBroadcastReciver1();
		registerReceiver(myBroadcastReciver1, intentFilter);
		MD5 = new MD5();

	}

	/**登陆*/
	public void login(View v) {
		String accountContent = account.getText().toString().trim();
		String pwdContent = password.getText().toString().trim();
		// Checks run in order: both fields non-empty, then account length 11, then the password
		// rules; the first failure is shown in prompt and stops the login.
		if(TextUtil.stringIsNull(accountContent)||TextUtil.stringIsNull(pwdContent)){
			prompt.setVisibility(View.VISIBLE);
			prompt.setText("请输入账号和密码");
			return;
		}else if(accountContent.length()!=11){
			prompt.setVisibility(View.VISIBLE);
			prompt.setText(getResources().getString(R.string.phone_num_fail));
			return;
		}
		
		// validPassword returns an empty string when the password passes and an error message
		// otherwise, and that message is shown as is.
		String validPassword = ValidUtil.validPassword(pwdContent);
		if(!"".equals(validPassword)){
			prompt.setVisibility(View.VISIBLE);
			prompt.setText(validPassword);
			return;
		}
		
		prompt.setVisibility(View.INVISIBLE);
		new ItktAsyncTaskWithDialog<Void, Void, LoginVo>(
				getString(R.string.logining), true, true) {

			@Override
			public LoginVo before(Void... params) throws Exception {
				// 用户登录
				return RemoteImpl.getInstance().checkLoginUser(
						account.getText().toString(),
						password.getText().toString());
			}

			@Override
			public void after(LoginVo result) {
				if (result == null) {
					dismissWaitingDialog();
					showShortToastMessage(getString(R.string.loginFail));
					return;
				}
				// A non-success code shows the server's message in the prompt instead of a toast
				// and keeps the screen open.
				if (!Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
					prompt.setVisibility(View.VISIBLE);
					prompt.setText(result.getMsg());
					return;
				}
				// USER_ID is set before getInviteCode and setGold start, since setGold reads it in
				// its background call.
				FlyApplication.USER_ID = result.getUserId();
				SharedPreferenceUtil.saveString(LoginActivity.this, "userId",
						FlyApplication.USER_ID);
				SharedPreferenceUtil.saveString(LoginActivity.this, "nickName",
						result.getNickName());
				//进行邀请码的获取
				getInviteCode();
				//做任务标识：登录成功
				completeTask("13", "1");
				// Sex code 1 maps to 男, 2 to 女 and null to an empty string; any other value leaves
				// whatever sex was stored before.
				if(result.getSex()==null){
					SharedPreferenceUtil.saveString(LoginActivity.this, "sex",
							"");
				}else if("1".equals(result.getSex())){
					SharedPreferenceUtil.saveString(LoginActivity.this, "sex",
							"男");
				}else if("2".equals(result.getSex())){
					SharedPreferenceUtil.saveString(LoginActivity.this, "sex",
							"女");
				}
				
				SharedPreferenceUtil.saveString(LoginActivity.this, "birth",
						result.getBirth());
				SharedPreferenceUtil.saveString(LoginActivity.this, "email",
						result.getEmail());
				SharedPreferenceUtil.saveString(LoginActivity.this, "portrait",
						result.getPortrait());
				SharedPreferenceUtil.saveString(LoginActivity.this,
						"auditStatus", result.getAuditStatus());
				SharedPreferenceUtil.saveString(LoginActivity.this, "signName",
						result.getSignName());
				SharedPreferenceUtil.saveString(LoginActivity.this, "phone",
						result.getPhone());
				// The stored pwd is the MD5 of a fixed prefix joined to the password as typed,
				// untrimmed, not the plain password.
				SharedPreferenceUtil.saveString(LoginActivity.this, "pwd",MD5.getMD5ofStr("hljtv"+password.getText().toString()));
				SharedPreferenceUtil.saveString(LoginActivity.this, "ucenterid",result.getUserCenterId());
				// The store library is initialised with the user-center id in both id slots, the
				// phone and nickname read back from the preferences just written, and a fixed 0.
				SinoStore.initData(result.getUserCenterId(), result.getUserCenterId(), SharedPreferenceUtil.getString(LoginActivity.this, "phone"), SharedPreferenceUtil.getString(LoginActivity.this, "nickName"),"0");
				
				// setGold keeps running after finish; it stores and broadcasts through
				// FlyApplication.context rather than this activity.
				setGold();
				finish();
			}

			@Override
			public void exception() {
				dismissWaitingDialog();
				showShortToastMessage(getString(R.string.loginFail));
			}
		}.execute();
		
	}
	/**
	 * Fetches the score for USER_ID. A success code stores it in USER_BI and the score preference.
	 * Every outcome, including failure and exceptions, ends by sending the setgold broadcast.
	 */
	private void setGold() {
		new ItktOtherAsyncTask<Void, Void, PersonalInfoVo>(false){
			@Override
			public PersonalInfoVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getScore(FlyApplication.USER_ID);
			}
			@Override
			public void after(PersonalInfoVo result) {
				if(result != null && Constants.PHP_CONNECTION_SUCCESS.equals(result.getCode())){
					// An empty or null jifen is stored as 0, while a jifen of 120 is stored as
					// 120.
					FlyApplication.USER_BI = StringUtil.isNullOrEmpty(result.getJifen())?"0":result.getJifen();
					SharedPreferenceUtil.saveString(FlyApplication.context, "score", FlyApplication.USER_BI);
					sendGoldBroad();
				}else{
					sendGoldBroad();
				}
			}
			@Override
			public void exception() {
				sendGoldBroad();
			}
		}.execute();
	}
	/**
	 * 发送金币，更新UI
	 */
	private void sendGoldBroad() {
		Intent intent = new Intent();
		intent.setAction("com.pridenix.hljtv.setgold");
		// Sent through the application context, which stays valid after this activity has
		// finished.
		FlyApplication.context.sendBroadcast(intent );
	}
	
	/**快速注册*/
	public void regist(View v){
		FlyUtil.intentForward(this, RegistActivity.class);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_forget:
			FlyUtil.intentForward(this, ForgetPwdActivity.class);
			break;

		default:
			break;
		}
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.et_login_useraccount:
			if(hasFocus){
				imgPhone.setBackgroundResource(R.drawable.yes_phone);
			}else{
				imgPhone.setBackgroundResource(R.drawable.no_phone);
			}
			break;
		case R.id.et_login_userpassword:
			if(hasFocus){
				// Focusing an empty password field clears any earlier prompt message.
				if(StringUtil.isNullOrEmpty(password.getText().toString())){
					prompt.setText("");
				}
				imgPwd.setBackgroundResource(R.drawable.yes_password);
			}else{
				imgPwd.setBackgroundResource(R.drawable.no_password);
			}
			break;

		default:
			break;
		}
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(myBroadcastReciver1!=null){
			unregisterReceiver(myBroadcastReciver1);
		}
	}
	
	private class MyBroadcastReciver1 extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the finish action is added to the filter, so this check matches every intent
			// the receiver gets.
			if(intent.getAction().equals("com.pridenix.hljtv.finish")){
				finish();
			}
		}
		
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Clearing the password removes the prompt text; other edits leave it.
		if(s.length()==0)
		prompt.setText("");
	}
	
	/**
	 * 获取邀请码
	 */
	private void getInviteCode() {
		new ItktOtherAsyncTask<Void, Void, InviteCodeVo>(false) {
			@Override
			public InviteCodeVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getInviteCode();
			}

			@Override
			public void after(InviteCodeVo result) {
				// Null replies, non-success codes and exceptions all give the same invite-code
				// failure toast; only success stores the code under inviteCode.
				if (result == null) {
					showShortToastMessage(getResources().getString(
							R.string.invitecode_fail));
				} else if (Constants.PHP_CONNECTION_SUCCESS.equals(result.getCode())) {
					SharedPreferenceUtil.saveString(LoginActivity.this,
							"inviteCode", result.getYaoqing());
				} else {
					showShortToastMessage(getResources().getString(
							R.string.invitecode_fail));
				}
			}

			@Override
			public void exception() {
				showShortToastMessage(getResources().getString(
						R.string.invitecode_fail));
			}

		}.execute();
	}
	
}
