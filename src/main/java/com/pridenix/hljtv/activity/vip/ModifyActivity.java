/*
 * Lets the user edit one profile or certification field, chosen by the integer extra "type", and
 * hands the new value back to the caller. onCreate reads the type and any "oldContent" extra, sets
 * the title, and puts the old text into the one input that type uses. On save, types 2, 5, 6 and 7
 * are validated and then sent to the server through updateInfo, and the screen closes only after
 * the server accepts. Types 11 to 16 are validated locally and returned at once. The shared data
 * Intent carries the value under "result", and the type is used as the result code.
 */
package com.pridenix.hljtv.activity.vip;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.AbstractActivity;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.beans.RootVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.SharedPreferenceUtil;
import com.pridenix.hljtv.util.ValidUtil;
import com.pridenix.hljtv.util.calendar.StringUtil;
import com.pridenix.hljtv.util.constants.Constants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * ClassName: ModifyActivity<br/>
 * Description: 用于修改用户资料<br/>
 */
public class ModifyActivity extends AbstractActivity {

	/**
	 * type等于11代表需要上传姓名
	 */
	public final int  PERSONNAMECODE = 2;
	/**
	 * Types 2, 5, 6 and 7 are saved on the server by updateInfo, and each code is also the result
	 * code returned on success.
	 */
	public final int  PERSONPHONECODE = 6;
	public final int  PERSONSIGNCODE = 7;
	public final int  PERSONEMAILCODE = 5;
	
	/**
	 * Types 11 to 16 never reach the server from here: the validated text is returned to the
	 * caller with the type as result code.
	 */
	public final int NAMECODE = 11;
	public final int IDCODE = 12;
	public final int EXPLANATIONCODE = 13;
	public final int EMAILCODE = 14;
	public final int PHONECODE = 15;
	public final int CODECODE = 16;

	/**
	 * Single-line input used by every type except 7 and 13, and the only input wired to the clear
	 * icon.
	 */
	private EditText line;
	/**
	 * Input read and filled only for type 13.
	 */
	private EditText lines;
	/**
	 * Input read and filled only for type 7.
	 */
	private EditText signupLines;
	private RelativeLayout bgLine;
	/**
	 * Comes from the "type" extra and is 0 when absent. 0 matches no case, so no title is set and
	 * saving does nothing.
	 */
	private int type;
	private ImageView delete;
	/**
	 * Result Intent created in initView and filled with "result" just before setResult; the save
	 * handler and updateInfo both use it.
	 */
	private Intent data;
	/**
	 * Never null after initView: an absent or empty extra becomes "", so setShow can place the
	 * cursor at its length.
	 */
	private String oldContent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		nightOff = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auth_modify);
		// Order matters: initView needs the views and type from findId, and setShow needs the
		// oldContent that initView sets.
		findId();
		initView();
		setShow();
		setListener();
	}

	private void findId() {
		type = getIntent().getIntExtra("type", 0);
		line = (EditText) findViewById(R.id.et_auth_edit);
		bgLine = (RelativeLayout) findViewById(R.id.rl_auth_edit);
		lines = (EditText) findViewById(R.id.et_explanation);
		delete = (ImageView) findViewById(R.id.et_auth_delete);
		signupLines=(EditText) findViewById(R.id.et_signup);
	}

	private void initView() {
		data = new Intent();
		if (!StringUtil.isNullOrEmpty(getIntent().getStringExtra("oldContent"))) {
			oldContent = getIntent().getStringExtra("oldContent");
			// The icon is shown here because the text watcher only reacts to later edits.
			delete.setVisibility(View.VISIBLE);
		} else {
			oldContent = "";
		}
		templateButtonRight.setBackgroundDrawable(null);
		templateButtonRight.setText("保存");
		switch (type) {
		case PERSONNAMECODE:
			titleView.setText("昵称");
			break;
		case PERSONPHONECODE:
			titleView.setText("用户联系手机");
			line.setInputType(InputType.TYPE_CLASS_PHONE);
			break;
		case PERSONEMAILCODE:
			titleView.setText("用户有效邮箱");
			break;
		case PERSONSIGNCODE:
			titleView.setText("个人签名");
			break;

		case NAMECODE:
			titleView.setText("认证人姓名");
			break;
		case IDCODE:
			titleView.setText("认证人账号");
			break;
		case EXPLANATIONCODE:
			titleView.setText("认证说明");
			break;
		case EMAILCODE:
			titleView.setText("有效邮箱");
			break;
		case PHONECODE:
			titleView.setText("联系手机");
			line.setInputType(InputType.TYPE_CLASS_PHONE);
			break;
		case CODECODE:
			titleView.setText("认证码");
			break;
		default:
			break;
		}

	}

	private void setListener() {
		line.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The clear icon follows the text: it is shown while line is non-empty and hidden
				// once it is empty.
				if (s.toString().length() != 0) {
					delete.setVisibility(View.VISIBLE);
				} else {
					delete.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				line.setText("");
				delete.setVisibility(View.GONE);
			}
		});
		templateButtonLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Returns RESULT_OK with no data, so the caller gets no "result" extra;
				// onBackPressed behaves the same way.
				setResult(RESULT_OK);
				finish();
			}
		});
		templateButtonRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// All three inputs are read each time, but type 13 uses contents, type 7 uses
				// signContents, and every other type uses content.
				String content = line.getText().toString().trim();
				String contents = lines.getText().toString().trim();
				String signContents=signupLines.getText().toString().trim();
				switch (type) {
				case PERSONPHONECODE:
					// Only the trimmed length is checked, so any 11 characters pass and a
					// 10-character entry shows phone_num_fail.
					if (content.length() != 11) {
						showShortToastMessage(getResources().getString(
								R.string.phone_num_fail));
						return;
					}
					updateInfo(type, content);//修改
					break;
				case PERSONNAMECODE:
					// Stays "" if validNickName throws, in which case the name is sent without a
					// check.
					String validName1="";
					try {
						validName1 = ValidUtil.validNickName(content);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					// The validators return "" for valid input and otherwise the message to show.
					if (!"".equals(validName1)) {
						showShortToastMessage(validName1);
						return;
					}
					updateInfo(type, content);//修改
					break;
				case PERSONEMAILCODE:
					String validEmail1=ValidUtil.validEmail(content);
					if (!"".equals(validEmail1)) {
						showShortToastMessage(validEmail1);
						return;
					}
					updateInfo(type, content);//修改
					break;
				case PERSONSIGNCODE:
					updateInfo(type, signContents);//修改
					break;
				case NAMECODE:
					String validName = ValidUtil.validName(content);
					if (!"".equals(validName)) {
						showShortToastMessage(validName);
						return;
					}
					data.putExtra("result", content);
					// The type is the result code, e.g. 11 for a name, and the screen closes
					// without any server call.
					setResult(NAMECODE, data);
					finish();
					break;
				case IDCODE:
					String validPhone2 = ValidUtil.validPhone(content);
					if (!"".equals(validPhone2)) {
						showShortToastMessage(validPhone2);
						return;
					}
					data.putExtra("result", content);
					setResult(IDCODE, data);
					finish();
					break;
				case EXPLANATIONCODE:
					data.putExtra("result", contents);
					setResult(EXPLANATIONCODE, data);
					finish();
					break;
				case EMAILCODE:
					String validEmail = ValidUtil.validEmail(content);
					if (!"".equals(validEmail)) {
						showShortToastMessage(validEmail);
						return;
					}
					data.putExtra("result", content);
					setResult(EMAILCODE, data);
					finish();
					break;
				case PHONECODE:
					String validPhone = ValidUtil.validPhone(content);
					if (!"".equals(validPhone)) {
						showShortToastMessage(validPhone);
						return;
					}
					data.putExtra("result", content);
					setResult(PHONECODE, data);
					// Unlike type 6, this caches the phone in preferences right away, with no
					// server reply involved.
					SharedPreferenceUtil.saveString(ModifyActivity.this, "phone", content);
					finish();
					break;
				case CODECODE:
					data.putExtra("result", content);
					setResult(CODECODE, data);
					finish();
					break;
				default:
					break;
				}

			}
		});
	}

	/**
	 * Only the input that matches the type gets oldContent, with the cursor at its end, and the
	 * other inputs are hidden.
	 */
	private void setShow() {
		switch (type) {
		case EXPLANATIONCODE:
			lines.setText(oldContent);
			lines.setSelection(oldContent.length());
			signupLines.setVisibility(View.GONE);
			bgLine.setVisibility(View.GONE);
			break;
		case PERSONSIGNCODE:
			signupLines.setText(oldContent);
			signupLines.setSelection(oldContent.length());
			lines.setVisibility(View.GONE);
			bgLine.setVisibility(View.GONE);
			break;
		default:
			line.setText(oldContent);
			line.setSelection(oldContent.length());
			signupLines.setVisibility(View.GONE);
			lines.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * <p>
	 * Title: updateInfo
	 * </p>
	 * <p>
	 * Description: 修改上传资料的方法
	 * </p>
	 * 
	 * @param type
	 * @param content
	 */
	public void updateInfo(final int type, final String content) {
		// before builds and sends the request and after handles the reply. The screen closes only
		// on success, so on failure the text stays for another try.
		new AbstractActivity.ItktAsyncTaskWithDialog<Void, Void, RootVo>(
				getString(R.string.sending), true, true) {

			@Override
			public RootVo before(Void... params) throws Exception {
				// LinkedHashMap keeps insertion order, so the keys come out as userId, content,
				// type.
				Map<String, Object> param = new LinkedHashMap<String, Object>();
				param.put("userId", FlyApplication.USER_ID);
				// The text is URL-encoded twice before it goes into the JSON that ends up in the
				// URL path: a space becomes "+" and then "%2B".
				String encode = URLEncoder.encode(content, "UTF-8");
				String encode1 = URLEncoder.encode(encode, "UTF-8");
				param.put("content", encode1);
				param.put("type", String.valueOf(type));
				String jsonString = JSON.toJSONString(param);
				// The whole JSON string is appended as the final path segment after
				// "updateUserRegisterInfo/".
				String url = "updateUserRegisterInfo/" + jsonString;
				return RemoteImpl.getInstance().updateUserRegisterInfo(url);
			}

			@Override
			public void after(RootVo result) {
				// null means there was no usable reply; a reply whose code is not
				// CONNECTION_SUCCESS shows the server's own msg.
				if (result == null) {
					showShortToastMessage(getString(R.string.modify_fail));
				} else if (!Constants.CONNECTION_SUCCESS.equals(result
						.getCode())) {
					showShortToastMessage(result.getMsg());
				} else {
					data.putExtra("result", content);
					// The type is the result code, e.g. 5 for email. The value is then cached
					// under "nickName", "phone", "email" or "signName" to match the type.
					setResult(type, data);
					switch (type) {
					case PERSONNAMECODE:
						SharedPreferenceUtil.saveString(ModifyActivity.this, "nickName", content);
						break;
					case PERSONPHONECODE:
						SharedPreferenceUtil.saveString(ModifyActivity.this, "phone", content);
						break;
					case PERSONEMAILCODE:
						SharedPreferenceUtil.saveString(ModifyActivity.this, "email", content);
						break;
					case PERSONSIGNCODE:
						SharedPreferenceUtil.saveString(ModifyActivity.this, "signName", content);
						break;
						
					default:
						break;
					}
					finish();
				}
			}

			@Override
			public void exception() {
				// Closes the progress dialog here and keeps the activity open so the user can
				// retry.
				dismissWaitingDialog();
				showShortToastMessage(getString(R.string.modify_fail));
			}
		}.execute();
	}
}
