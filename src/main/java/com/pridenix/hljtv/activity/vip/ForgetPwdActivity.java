/*
 * Runs the forgotten-password flow in two steps. getCode checks that the phone field holds 11
 * characters, asks the server to text a code and, on success, locks the send button behind a
 * 60-second countdown. resetPwd sends the phone and the typed code for checking; if the server
 * accepts them, it closes this screen and opens ResetPwdActivity with the phone number. Both steps
 * show input errors in the shared prompt view. Both run their requests through
 * ItktAsyncTaskWithDialog, whose before makes the remote call and whose after or exception handles
 * the outcome.
 */
package com.pridenix.hljtv.activity.vip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.AbstractActivity;
import com.pridenix.hljtv.beans.RootVo;
import com.pridenix.hljtv.beans.SysUserCodeVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.FlyUtil;
import com.pridenix.hljtv.util.calendar.StringUtil;
import com.pridenix.hljtv.util.constants.Constants;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @Description 忘记密码页
 */
public class ForgetPwdActivity extends AbstractActivity{
	
	private EditText forgetPhone;
	private EditText forgetCode;
	/**
	 * A new Timer is created for each successful send, and the countdown task cancels it once time
	 * drops below zero.
	 */
	private Timer timer;
	private Button sendCode;
	
	/**
	 * Seconds left on the resend countdown; the timer task decrements it on the UI thread and puts
	 * it back to 60 when the countdown ends.
	 */
	private int time = 60;// 倒计时总时间 60s
	private TextView prompt;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpwd);
		init();
	}
    
    private void init(){
    	titleView.setText(getString(R.string.forgetPwd));
    	templateButtonRight.setVisibility(View.GONE);
    	
    	forgetPhone = (EditText) findViewById(R.id.et_forget_phone);
    	forgetCode = (EditText) findViewById(R.id.edit_forgotPwd_code);
    	prompt = (TextView) findViewById(R.id.tv_Prompt);
    	
    	sendCode = (Button) findViewById(R.id.btn_forgotPwd_code);
    }
    
    
    /** 发送验证码 */
    public void getCode(View v){
    	//首先判断手机号码是否合法
		boolean b = forgetPhone.getText().toString().trim().length()==11;
		// Only the length of the trimmed text is checked, so any 11 characters pass, and leading
		// or trailing spaces do not count.
		if (!b) {
			prompt.setVisibility(View.VISIBLE);
			prompt.setText(getResources().getString(R.string.phone_num_fail));
			return;
		}
		prompt.setVisibility(View.INVISIBLE);

		new ItktAsyncTaskWithDialog<Void, Void, SysUserCodeVo>(
				getString(R.string.smsSending), true, true) {
			@Override
			public SysUserCodeVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getSysUserVcode(
						forgetPhone.getText().toString());
			}

			@Override
			public void after(SysUserCodeVo result) {
				if (result == null) {
					showShortToastMessage(getString(R.string.smsFail));
					return;
				}
				if (!Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
					showShortToastMessage(result.getMsg());
				} else {
					// Shows 60秒 at once; the button stays unclickable and uses the greyed
					// background until the countdown restores it.
					sendCode.setText(time + "秒");
					sendCode.setClickable(false);
					sendCode.setBackgroundResource(R.drawable.un_btn_code);
					timer = new Timer();
					TimerTask task = new TimerTask() {

						@Override
						public void run() {
							// Timer tasks run on a background thread, so the button updates are
							// posted to the UI thread.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									time--;
									sendCode.setText(time + "秒");
									// Worked count: starting from 60, ticks 1 to 60 show 59 down
									// to 0; tick 61 makes time -1, which cancels the timer,
									// restores 60, the background and the label, so about 61
									// seconds pass before another send.
									if (time < 0) {
										timer.cancel();
										time = 60;
										sendCode.setClickable(true);
										sendCode.setBackgroundResource(R.drawable.btn_code);
										sendCode.setText(getString(R.string.getCode));
									}
								}
							});
						}
					};
					// The first tick comes one second after scheduling, then one per second.
					timer.schedule(task, 1000, 1000);
				}
			}

			@Override
			public void exception() {
				dismissWaitingDialog();
				showShortToastMessage(getString(R.string.smsFail));
			}
		}.execute();
    	
    }
    
    /** 重置密码 */
    public void resetPwd(View v){
    // Only emptiness of the code is checked here; whether it is right is left to the server.
    if(StringUtil.isNullOrEmpty(forgetCode.getText().toString())){
			prompt.setVisibility(View.VISIBLE);
			prompt.setText(getString(R.string.codeNotNull));
			return;
		}
		prompt.setVisibility(View.INVISIBLE);
    	new ItktAsyncTaskWithDialog<Void, Void, RootVo>(getString(R.string.checking), true, true) {
		@Override
		public RootVo before(Void... params) throws Exception {
			return RemoteImpl.getInstance().isSysUserVcode(forgetPhone.getText().toString(),forgetCode.getText().toString());
		}
		@Override
		public void after(RootVo result) {
			if(result  == null ){ 
				showShortToastMessage(getString(R.string.failure));
				return;
			}
			// Any non-success code is shown as the wrong-code message, not the server's own text.
			if (!Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
				showShortToastMessage(getString(R.string.codeIsError));
				return;
			}
			finish();
			Intent intent = new Intent();
			// The next screen receives the phone number under the key phone; this screen is
			// already finished, so going back does not return here.
			intent.putExtra("phone", forgetPhone.getText().toString());
			FlyUtil.intentForward(ForgetPwdActivity.this, ResetPwdActivity.class, intent);
		}
		@Override
		public void exception() {
			showShortToastMessage(getString(R.string.failure));
			dismissWaitingDialog();
		}
		}.execute();
    }
	
	
}
