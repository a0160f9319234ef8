/*
 * Collects feedback text and a contact phone, then sends them with FlyApplication.USER_ID to the
 * remote service. The title bar's right button acts as the send button. Its click handler checks
 * the content, then the contact, and only when both are non-empty starts an
 * ItktAsyncTaskWithDialog. That task calls saveOpinion in before and reads the result code in
 * after. On success the screen shows a toast and closes; on failure it stays open with an error
 * toast.
 */
package com.pridenix.hljtv.activity.vip;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.AbstractActivity;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.beans.RootVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.calendar.StringUtil;
import com.pridenix.hljtv.util.constants.Constants;

/**
 * 意见反馈
 */
public class AdviceActivity extends AbstractActivity{
	
	/**
	 * The email field is read as the contact phone; its empty-input prompt asks for a mobile
	 * number.
	 */
	private EditText content,email;
	/**
	 * Filled at click time so the task's before method can read the input without touching the
	 * views.
	 */
	private String stringContent,stringPhone;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.nightOff = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advice);
		init();
		
	}
	
	private void init(){
		content=(EditText) findViewById(R.id.et_advice_content);
		email=(EditText) findViewById(R.id.et_advice_email);
		titleView.setText("意见反馈");
		// Clears the button's background so it shows only the "发送" text.
		templateButtonRight.setBackgroundDrawable(null);
		templateButtonRight.setText("发送");
		templateButtonRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				stringPhone=email.getText().toString();
				stringContent=content.getText().toString();
				// Content is checked first, so when both fields are empty only the no-content
				// message appears.
				if(StringUtil.isNullOrEmpty(stringContent)){
					showShortToastMessage(getString(R.string.no_content));
				}else{
					if(StringUtil.isNullOrEmpty(stringPhone)){
						showShortToastMessage("请输入联系方式:手机号");
					}else{
						new ItktAsyncTaskWithDialog<Void, Void, RootVo>() {
							@Override
							public RootVo before(Void... params) throws Exception {
								return RemoteImpl.getInstance().saveOpinion(FlyApplication.USER_ID,stringPhone,stringContent);
							}
						
							@Override
							public void after(RootVo result) {
								// A null result shows no toast and leaves the screen open.
								if(result!=null){
									// The constant is on the left, so a null code counts as
									// failure instead of throwing.
									if(!Constants.CONNECTION_SUCCESS.equals(result.getCode())){
										showShortToastMessage("发送失败!");
									}else{
										showShortToastMessage("发送成功!");
										finish();
									}
								}
							
							}
							@Override
							public void exception() {//异常时执行此方法
								// On an exception the dialog is closed with no message, and the
								// activity stays open so the user can send again.
								dismissWaitingDialog();
							}
						}.execute();
						
					}
				}
			}
		});
	}
}
