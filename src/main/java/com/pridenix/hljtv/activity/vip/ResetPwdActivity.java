/*
 * Lets the user set a new password from two password fields, each paired with an icon that
 * switches image on focus. restPwd checks that the entries match and validates the value with
 * ValidUtil. It then sends the value with the phone number from the intent to updatePassword. On
 * success it stores an MD5 of a fixed prefix plus the new password under the "pwd" preference and
 * opens LoginActivity.
 */
package com.pridenix.hljtv.activity.vip;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.AbstractActivity;
import com.pridenix.hljtv.beans.RootVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.FlyUtil;
import com.pridenix.hljtv.util.MD5;
import com.pridenix.hljtv.util.SharedPreferenceUtil;
import com.pridenix.hljtv.util.ValidUtil;
import com.pridenix.hljtv.util.constants.Constants;

/**
 * 重置密码
 */
public class ResetPwdActivity extends AbstractActivity implements
		View.OnFocusChangeListener {

	private EditText pwd1, pwd2;
	private ImageView resetPwd1, resetPwd2;
	/**
	 * Field shares the class's name, so the later MD5.getMD5ofStr call goes through this instance.
	 */
	private MD5 MD5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resetpassword);
		init();
	}

	private void init() {
		titleView.setText("重置密码");
		templateButtonRight.setVisibility(View.GONE);
		resetPwd1 = (ImageView) findViewById(R.id.iv_reset_pwd);
		resetPwd2 = (ImageView) findViewById(R.id.iv_reset_pwd1);
		pwd1 = (EditText) findViewById(R.id.et_reset_pwd);
		pwd2 = (EditText) findViewById(R.id.et_reset_pwd1);
		pwd1.setOnFocusChangeListener(this);
		pwd2.setOnFocusChangeListener(this);
		MD5 = new MD5();
	}

	/**
	 * 设置输入框是否获得焦点
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Both fields share this listener, and the view id picks which icon to switch.
		switch (v.getId()) {
		case R.id.et_reset_pwd:
			if (hasFocus) {
				resetPwd1.setBackgroundResource(R.drawable.yes_password);
			} else {
				resetPwd1.setBackgroundResource(R.drawable.no_password);
			}
			break;
		case R.id.et_reset_pwd1:
			if (hasFocus) {
				resetPwd2.setBackgroundResource(R.drawable.yes_password);
			} else {
				resetPwd2.setBackgroundResource(R.drawable.no_password);
			}

			break;
		}
	}

	/**
	 * 重置密码
	 * 
	 * @param v
	 */
	public void restPwd(View v) {
		// Equality is checked first, so validation messages only appear when both entries match.
		if (!pwd1.getText().toString().equals(pwd2.getText().toString())) {
			showShortToastMessage("两次密码不一致,请重新填写");
		} else {
			String validPassword = ValidUtil.validPassword(pwd2.getText()
					.toString());
			// ValidUtil returns an empty string for an acceptable password, otherwise the message
			// to show.
			if (!"".equals(validPassword)) {
				showShortToastMessage(validPassword);
			} else {
				// Runs the update behind a waiting dialog. The phone number comes from the "phone"
				// extra of the intent that opened this screen.
				new ItktAsyncTaskWithDialog<Void, Void, RootVo>("密码提交中...",true,true) {
					@Override
					public RootVo before(Void... params) throws Exception {
						return RemoteImpl.getInstance().updatePassword(
								getIntent().getStringExtra("phone"),
										pwd2.getText().toString());
					}

					@Override
					public void after(RootVo result) {
						if (result == null) {
							showReLoading();
						} else if (!Constants.CONNECTION_SUCCESS
								.equals(result.getCode())) {
							showShortToastMessage("修改失败,请重试");
						} else {

							// Saves MD5("hljtv" + new password) rather than the plain text.
							SharedPreferenceUtil.saveString(
									ResetPwdActivity.this, "pwd",
									MD5.getMD5ofStr("hljtv"
											+ pwd2.getText().toString()));
							FlyUtil.intentForward(ResetPwdActivity.this,
									LoginActivity.class);
						}
					}

					@Override
					public void exception() {
						// A failed request only dismisses the waiting dialog, with no message and
						// no reload state.
						dismissWaitingDialog();
					}
				}.execute();
			}
		}
	}
}
