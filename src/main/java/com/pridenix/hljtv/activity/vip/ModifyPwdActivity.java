/*
 * Changes the user's password using three password fields. Focus changes swap each field's icon
 * between two drawables. restPwd checks the fields, sends the change through updateUserPassword in
 * a task that shows a progress dialog, and on success stores a hash of the new password in
 * preferences and closes the screen.
 */
package com.pridenix.hljtv.activity.vip;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;
import android.widget.ImageView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.AbstractActivity;
import com.pridenix.hljtv.beans.RootVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.MD5;
import com.pridenix.hljtv.util.SharedPreferenceUtil;
import com.pridenix.hljtv.util.ValidUtil;
import com.pridenix.hljtv.util.constants.Constants;

/**
 * ClassName: ModifyPwdActivity<br/>
 * Description: 修改密码的类<br/>
 */
public class ModifyPwdActivity extends AbstractActivity implements OnFocusChangeListener{

	private EditText pwd1;
	private EditText pwd2;
	private EditText pwd3;
	private ImageView resetPwd1;
	private ImageView resetPwd2;
	private ImageView resetPwd3;
	/**
	 * Hasher for the value kept in preferences; it is created in init before any request can
	 * finish.
	 */
	private MD5 MD5;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		nightOff = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifypassword);
		init();
	}

	private void init() {
		MD5=new MD5();
		titleView.setText("修改密码");
		templateButtonRight.setVisibility(View.GONE);
		resetPwd1=(ImageView) findViewById(R.id.iv_reset_pwd);
		resetPwd2=(ImageView) findViewById(R.id.iv_reset_pwd1);
		resetPwd3=(ImageView) findViewById(R.id.iv_reset_pwd2);
		pwd1=(EditText) findViewById(R.id.et_reset_pwd);
		pwd2=(EditText) findViewById(R.id.et_reset_pwd1);
		pwd3=(EditText) findViewById(R.id.et_reset_pwd2);
		// One listener serves all three fields, and onFocusChange tells them apart by view id.
		pwd1.setOnFocusChangeListener(this);
		pwd2.setOnFocusChangeListener(this);
		pwd3.setOnFocusChangeListener(this);
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.et_reset_pwd:
			if(hasFocus){
				resetPwd1.setBackgroundResource(R.drawable.yes_password);
			}else{
				resetPwd1.setBackgroundResource(R.drawable.no_password);
			}
			break;
		case R.id.et_reset_pwd1:
			if(hasFocus){
				resetPwd2.setBackgroundResource(R.drawable.yes_password);
			}else{
				resetPwd2.setBackgroundResource(R.drawable.no_password);
			}
			break;
		case R.id.et_reset_pwd2:
			if(hasFocus){
				resetPwd3.setBackgroundResource(R.drawable.yes_password);
			}else{
				resetPwd3.setBackgroundResource(R.drawable.no_password);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Checks run in order and stop at the first failure: pwd1 must pass validPassword, then pwd2
	 * must pass, then pwd3 must equal pwd2 exactly, with no trimming. Only then is the request
	 * sent, and each failure shows a toast.
	 */
	public void restPwd(View v) {
		String validPassword = ValidUtil.validPassword(pwd1.getText().toString());
		if(!"".equals(validPassword)){
			showShortToastMessage(validPassword);
		}else{
			String validPassword2 = ValidUtil.validPassword(pwd2.getText().toString());
			if(!"".equals(validPassword2)){
				showShortToastMessage(validPassword2);
			}else if(!pwd2.getText().toString().equals(pwd3.getText().toString())){
				showShortToastMessage("两次密码不一致,请重新填写");
			}else{
				new ItktAsyncTaskWithDialog<Void, Void, RootVo>(
						getString(R.string.modifying), true, true) {

					@Override
					public RootVo before(Void... params) throws Exception {
						// The arguments are pwd2 and then pwd1, both read again from the fields
						// when the task runs.
						return RemoteImpl.getInstance().updateUserPassword(pwd2.getText().toString(),pwd1.getText().toString());
					}

					@Override
					public void after(RootVo result) {
						if (result == null) {
							showShortToastMessage(getString(R.string.modify_fail));
						} else if (!Constants.CONNECTION_SUCCESS.equals(result
								.getCode())) {
							showShortToastMessage(result.getMsg());
						} else {
							// Stores the MD5 of a fixed prefix joined to pwd2 under "pwd", not the
							// plain text, and only after the server accepts the change.
							SharedPreferenceUtil.saveString(ModifyPwdActivity.this, "pwd", MD5.getMD5ofStr("hljtv"+pwd2.getText().toString()));
							showShortToastMessage(getString(R.string.modify_ok));
							finish();
						}
					}

					@Override
					public void exception() {
						// On an exception the dialog is closed here and the screen stays open so
						// the user can try again.
						dismissWaitingDialog();
						showShortToastMessage(getString(R.string.modify_fail));
					}
				}.execute();
			}
		}

	}


}
