/*
 * Edits a person's basic profile. The bean passed in the launching intent's "info" extra, or an
 * empty one, fills the fields. Tapping a row opens either a single-column wheel of string-array
 * choices or a city wheel, and the picked value comes back through returnData into both the label
 * and the bean. The field titleId remembers which row was tapped so returnData can route the
 * answer; save and delete taps reset it to 0, which also stops openWheel from showing anything.
 * Saving copies the two free-text fields into the bean, sends it as JSON to the remote service in
 * a background task, and on success hands the bean back to the caller and closes.
 */
package com.pridenix.hljtv.activity.findobject;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.AbstractActivity;
import com.pridenix.hljtv.beans.RootVo;
import com.pridenix.hljtv.beans.findobj.PersonBaseInfoVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.xmpp.push.utils.LogUtil;
import com.pridenix.xmpp.push.utils.NetWorkUtil;
import com.pridenix.hljtv.util.constants.Constants;
import com.pridenix.hljtv.widget.CityDoubleWheelDialog;
import com.pridenix.hljtv.widget.SingleLineWheelDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ModifyBaseActivity extends AbstractActivity implements View.OnClickListener, SelectDataListener {
	private SingleLineWheelDialog singleLineWheel;
	private CityDoubleWheelDialog cityWheel;

	private ItktAsyncTaskWithDialog<Void, Void, RootVo> saveInfo;
	private RelativeLayout itemHeight;
	private RelativeLayout itemEducational;
	private RelativeLayout itemIncome;
	private RelativeLayout itemLive;
	private RelativeLayout itemIndustry;
	private RelativeLayout itemOccupation;
	private RelativeLayout itemStatus;

	private PersonBaseInfoVo baseInfo;
	private Intent intent;

	private TextView tvHeight;
	private TextView tvEduc;
	private TextView tvIncome;
	private TextView tvLive;
	private TextView tvIndustry;
	private TextView tvOccu;
	private TextView tvStatus;
	private EditText etSchool;
	private EditText etUnit;
	private ImageView delSchool;
	private ImageView delUnit;
	/**
	 * Title string id of the row whose wheel was last opened; 0 means no wheel is pending, and
	 * returnData then matches no case and changes nothing.
	 */
	private int titleId = 0;
	/**
	 * Starting index for the next single-line wheel; createData sets it and openWheel resets it to
	 * 0 once the wheel is shown.
	 */
	private int selected ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blind_modify_baseinfo);
		// initView must run before setListener, which registers on the wheel dialogs that initView
		// creates; setBaseInfo also needs the bean that initView loads.
		findId();
		initView();
		setListener();
		setBaseInfo();
	}

	private void findId() {
		itemHeight = (RelativeLayout) findViewById(R.id.rl_height);
		itemEducational = (RelativeLayout) findViewById(R.id.rl_educational);
		itemIncome = (RelativeLayout) findViewById(R.id.rl_income);
		itemLive = (RelativeLayout) findViewById(R.id.rl_live);
		itemIndustry = (RelativeLayout) findViewById(R.id.rl_industry);
		itemOccupation = (RelativeLayout) findViewById(R.id.rl_occupation);
		itemStatus = (RelativeLayout) findViewById(R.id.rl_status);
		tvHeight = (TextView) findViewById(R.id.tv_blind_height);
		tvEduc = (TextView) findViewById(R.id.tv_blind_educational);
		etSchool = (EditText) findViewById(R.id.tv_blind_school);
		tvIncome = (TextView) findViewById(R.id.tv_blind_income);
		tvLive = (TextView) findViewById(R.id.tv_blind_live);
		tvIndustry = (TextView) findViewById(R.id.tv_blind_industry);
		etUnit = (EditText) findViewById(R.id.tv_blind_unit);
		tvOccu = (TextView) findViewById(R.id.tv_blind_occupation);
		tvStatus = (TextView) findViewById(R.id.tv_blind_status);
		delSchool = (ImageView) findViewById(R.id.del_school);
		delUnit = (ImageView) findViewById(R.id.del_unit);
	}

	private void setListener() {
		itemHeight.setOnClickListener(this);
		itemEducational.setOnClickListener(this);
		itemIncome.setOnClickListener(this);
		itemLive.setOnClickListener(this);
		itemIndustry.setOnClickListener(this);
		itemOccupation.setOnClickListener(this);
		itemStatus.setOnClickListener(this);
		singleLineWheel.setSelectDataListener(this);
		cityWheel.setSelectDataListener(this);
		templateButtonRight.setOnClickListener(this);
		delSchool.setOnClickListener(this);
		delUnit.setOnClickListener(this);

		// Shows the clear icon only while the school field has text; emptying the field with that
		// icon fires this too and hides the icon again.
		etSchool.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				if ("".equals(arg0.toString())) {
					delSchool.setVisibility(View.GONE);
				} else {
					delSchool.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});

		// Same show-or-hide rule for the unit field's clear icon.
		etUnit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				if ("".equals(arg0.toString())) {
					delUnit.setVisibility(View.GONE);
				} else {
					delUnit.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
	}

	private void initView() {
		intent = getIntent();
		baseInfo = (PersonBaseInfoVo) intent.getSerializableExtra("info");
		// A missing extra gives a blank bean, so the getters and setters below have an object to
		// act on.
		if(baseInfo == null){
			baseInfo = new PersonBaseInfoVo();
		}
		titleView.setText(getString(R.string.baseinfo));
		templateButtonLeft.setImageResource(R.drawable.center_nav_btn_cancel_default);
		templateButtonRight.setBackgroundResource(R.drawable.public_nav_btn_public_nav_btn_public_nav_btn_preservation_normal);
		titleRelativeLayout.setPadding(0, 0, 0, 0);
		singleLineWheel = new SingleLineWheelDialog(this);
		cityWheel = new CityDoubleWheelDialog(this);
	}

	private void setBaseInfo() {
		tvHeight.setText(baseInfo.getHeight());
		tvEduc.setText(baseInfo.getEducation());
		etSchool.setText(baseInfo.getSchool());
		tvIncome.setText(baseInfo.getIncome());
		tvLive.setText(baseInfo.getPlace());
		tvIndustry.setText(baseInfo.getIndustry());
		etUnit.setText(baseInfo.getCompany());
		tvOccu.setText(baseInfo.getOccupation());
		tvStatus.setText(baseInfo.getStatus());
	}

	@Override
	public void onClick(View arg0) {
		// The defaults 0 and empty mean no list to build; cases that leave titleId at 0 make the
		// final openWheel call do nothing.
		int sourcesId = 0;
		String itemContent = "";
		switch (arg0.getId()) {
		case R.id.title_but_right:
			titleId = 0;
			saveInfo();
			break;
		case R.id.rl_height:
			sourcesId = R.array.height;
			titleId = R.string.height;
			itemContent = tvHeight.getText().toString();
			break;
		case R.id.rl_educational:
			sourcesId = R.array.educ;
			titleId = R.string.educational;
			itemContent = tvEduc.getText().toString();
			break;
		case R.id.rl_income:
			sourcesId = R.array.income;
			titleId = R.string.income;
			itemContent = tvIncome.getText().toString();
			break;
		// The place row leaves sourcesId at 0 because openWheel shows the city wheel for it and
		// never loads a string array.
		case R.id.rl_live:
			titleId = R.string.live;
			itemContent = tvLive.getText().toString();
			break;
		case R.id.rl_industry:
			sourcesId = R.array.industry;
			titleId = R.string.industry;
			itemContent = tvIndustry.getText().toString();
			break;
		case R.id.rl_occupation:
			sourcesId = R.array.occu;
			titleId = R.string.occupation;
			itemContent = tvOccu.getText().toString();
			break;
		case R.id.rl_status:
			sourcesId = R.array.status;
			titleId = R.string.status;
			itemContent = tvStatus.getText().toString();
			break;
		case R.id.del_school:
			titleId = 0;
			etSchool.setText("");
			break;
		case R.id.del_unit:
			titleId = 0;
			etUnit.setText("");
			break;
		default:
			break;
		}
		// Runs after every tap; openWheel itself decides from titleId whether any dialog appears.
		openWheel(sourcesId, itemContent);
	}

	private void saveInfo() {
		if (NetWorkUtil.NO_NETWORK) {
			showShortToastMessage(this.getResources().getString(R.string.no_connections));
		} else {
			// Only the two typed fields are copied here; values picked from the wheels were
			// already written into the bean by returnData.
			baseInfo.setSchool(etSchool.getText().toString());
			baseInfo.setCompany(etUnit.getText().toString());
			String jsonString = JSON.toJSONString(baseInfo);
			LogUtil.e(jsonString);
			try {
				// The JSON is URL-encoded twice and appended after the path prefix, so a "{"
				// becomes "%7B" after the first pass and "%257B" after the second.
				sendParams = "saveBasicInfo/" + URLEncoder.encode(URLEncoder.encode(jsonString, "UTF-8"), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				
				e.printStackTrace();
			}
			saveInfo = new ItktAsyncTaskWithDialog<Void, Void, RootVo>(getString(R.string.sending), true, true) {

				@Override
				public RootVo before(Void... params) throws Exception {
					return RemoteImpl.getInstance().saveBasicInfo(sendParams);
				}

				@Override
				public void after(RootVo result) {
					// The server's message is shown in every case, but only a code equal to
					// CONNECTION_SUCCESS returns the edited bean under "info" with result code 0
					// and closes; otherwise the screen stays open for another try.
					showShortToastMessage(result.getMsg());
					if (Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
						intent.putExtra("info", baseInfo);
						setResult(0, intent);
						finish();
					}
				}

				@Override
				public void exception() {
					// On failure the waiting dialog is dismissed here and a generic failure toast
					// replaces the server message.
					dismissWaitingDialog();
					showShortToastMessage(getResources().getString(R.string.modify_fail));
				}
			};
			saveInfo.execute();
		}
	}

	private void openWheel(int sourcesId, String itemContent) {
		// titleId 0 means the tap was save, delete or an unhandled view, so no dialog opens.
		if (titleId != 0) {
			if (titleId == R.string.live) {
				cityWheel.setData(getResources().getString(titleId), 0, "city.json");
				cityWheel.show();
			} else {
				// Java evaluates arguments left to right, so createData updates selected before it
				// is read as the third argument, and the wheel opens at the index it found.
				singleLineWheel.setData(getResources().getString(titleId), createData(sourcesId, itemContent), selected);
				singleLineWheel.show();
			}
			// Resetting keeps one row's index from carrying over to the next wheel.
			selected = 0;
		}

	}

	/**
	 * Loads the choices and sets selected to the index of the entry equal to the current label
	 * text. If several entries match, the last one wins. With no match, selected stays 0, or 30
	 * for the height list; for example, label text equal to entry 5 gives 5.
	 */
	private String[] createData(int sourcesId, String content) {
		if(sourcesId == R.array.height){
			selected = 30;
		}
		
		String[] stringArray = getResources().getStringArray(sourcesId);
		for(int i= 0;i < stringArray.length ;i ++){
			String textContent = stringArray[i];
			if(content.equals(textContent))
				this.selected = i; 
		}
		return stringArray;
	}

	@Override
	public void returnData(String data, int selected) {
		// Routes the chosen text by the row tapped last, updating both the label and the bean so
		// that a later save sends it.
		switch (titleId) {
		case R.string.height:
			tvHeight.setText(data);
			baseInfo.setHeight(data);
			break;
		case R.string.educational:
			tvEduc.setText(data);
			baseInfo.setEducation(data);
			break;
		case R.string.income:
			tvIncome.setText(data);
			baseInfo.setIncome(data);
			break;
		case R.string.live:
			tvLive.setText(data);
			baseInfo.setPlace(data);
			break;
		case R.string.industry:
			tvIndustry.setText(data);
			baseInfo.setIndustry(data);
			break;
		case R.string.occupation:
			tvOccu.setText(data);
			baseInfo.setOccupation(data);
			break;
		case R.string.status:
			tvStatus.setText(data);
			baseInfo.setStatus(data);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// saveInfo is null until the first save attempt; after that, the most recent task is asked
		// to cancel.
		if(saveInfo != null){
			saveInfo.cancel(true);
		}
	}

}
