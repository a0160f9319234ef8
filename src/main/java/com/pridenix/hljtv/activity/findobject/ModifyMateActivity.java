/*
 * Lets the user edit five partner-preference fields (age, native place, height, education and
 * income) held in a PersonMateVo passed in the "info" intent extra, then save them to the server.
 * A tap on a row stores which field it is in titleId and opens a wheel dialog. The dialog reports
 * the choice through the SelectDataListener callback returnData, which reads the same titleId to
 * write the text into both the row's TextView and mateInfo. The save button serializes mateInfo to
 * JSON and sends it in a background task. On success it hands the edited object back with result
 * code 2.
 */
package com.pridenix.hljtv.activity.findobject;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.AbstractActivity;
import com.pridenix.hljtv.beans.RootVo;
import com.pridenix.hljtv.beans.findobj.PersonMateVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.xmpp.push.utils.LogUtil;
import com.pridenix.xmpp.push.utils.NetWorkUtil;
import com.pridenix.hljtv.util.constants.Constants;
import com.pridenix.hljtv.widget.AgesDoubleWheelDialog;
import com.pridenix.hljtv.widget.CityDoubleWheelDialog;
import com.pridenix.hljtv.widget.SingleLineWheelDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 修改找对象选项
 */
public class ModifyMateActivity extends AbstractActivity implements OnClickListener, SelectDataListener {

	private RelativeLayout	itemChangeAge, itemChangeNativePlace, itemChangeHeight, itemChangeEduc, // 右侧布局
							itemChangeIncome;
	private TextView		tvChangeAge, tvChangeNativePlace, tvChangeHeight, tvChangeEduc, // 右侧选中的文本
							tvChangeIncome;

	private SingleLineWheelDialog	singleLineWheel;										// 单列的滚轮对象
	private AgesDoubleWheelDialog	agesWheel;												// 多列的滚轮对象
	private CityDoubleWheelDialog	cityWheel;

	private Intent					intent;

	/**
	 * 用在openWheel中判断点击的是哪个View
	 */
	private int						titleId				= 0;

	/**
	 * 从Intent中得到的用户详细信息
	 */
	private PersonMateVo			mateInfo;

	/**
	 * Default index for the single-column wheel. createData sets it while building the data, and
	 * openWheel resets it to 0 after every open.
	 */
	private int						selected;											// 当前选中的项

	/**
	 * Held in a field so onDestroy can cancel a save that is still running.
	 */
	private ItktAsyncTaskWithDialog<Void, Void, RootVo>	saveInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blind_modify_mateinfo);
		// The order matters: initView creates the three wheel dialogs that setListener registers
		// on, and loads the mateInfo that setChangeInfo reads.
		findId();
		initView();
		setListener();
		setChangeInfo();
	}

	private void findId() {
		itemChangeAge = (RelativeLayout) findViewById(R.id.rl_other_age);
		itemChangeNativePlace = (RelativeLayout) findViewById(R.id.rl_other_nativeplace);
		itemChangeHeight = (RelativeLayout) findViewById(R.id.rl_other_height);
		itemChangeEduc = (RelativeLayout) findViewById(R.id.rl_other_education);
		itemChangeIncome = (RelativeLayout) findViewById(R.id.rl_other_income);

		tvChangeAge = (TextView) findViewById(R.id.tv_otherblind_age);
		tvChangeNativePlace = (TextView) findViewById(R.id.tv_otherblind_nativeplace);
		tvChangeHeight = (TextView) findViewById(R.id.tv_otherblind_height);
		tvChangeEduc = (TextView) findViewById(R.id.tv_otherblind_education);
		tvChangeIncome = (TextView) findViewById(R.id.tv_otherblind_income);
	}

	private void setListener() {
		itemChangeAge.setOnClickListener(this);
		itemChangeNativePlace.setOnClickListener(this);
		itemChangeHeight.setOnClickListener(this);
		itemChangeEduc.setOnClickListener(this);
		itemChangeIncome.setOnClickListener(this);
		// These dialogs exist only after initView, so calling setListener earlier would
		// dereference null.
		singleLineWheel.setSelectDataListener(this);
		cityWheel.setSelectDataListener(this);
		agesWheel.setSelectDataListener(this);

		templateButtonRight.setOnClickListener(this);

	}

	private void initView() {
		intent = getIntent();
		titleView.setText(getString(R.string.changemate));
		// Callers must put a PersonMateVo under "info", because setChangeInfo and saveInfo
		// dereference it without a check.
		mateInfo = (PersonMateVo) getIntent().getSerializableExtra("info");
		templateButtonLeft.setImageResource(R.drawable.center_nav_btn_cancel_default);
		templateButtonRight.setBackgroundResource(R.drawable.public_nav_btn_public_nav_btn_public_nav_btn_preservation_normal);

		titleRelativeLayout.setPadding(0, 0, 0, 0);// 使关闭按钮,靠左
		singleLineWheel = new SingleLineWheelDialog(this);
		cityWheel = new CityDoubleWheelDialog(this);
		agesWheel = new AgesDoubleWheelDialog(this);
	}

	/**
	 * 为右侧的文字赋值
	 */
	private void setChangeInfo() {
		tvChangeAge.setText(mateInfo.getChooseAge());
		tvChangeNativePlace.setText(mateInfo.getChoosePlace());
		tvChangeHeight.setText(mateInfo.getChooseHeight());
		tvChangeEduc.setText(mateInfo.getChooseEducation());
		tvChangeIncome.setText(mateInfo.getChooseIncome());
	}

	@Override
	public void onClick(View v) {
		// Stays 0 for age, native place and height, since those wheels load JSON assets instead of
		// string arrays.
		int sourcesId = 0;
		String itemContent = "";
		switch (v.getId()) {
			case R.id.title_but_right:
				// A titleId of 0 makes the openWheel call below do nothing for the save button.
				titleId = 0;
				saveInfo();
				break;
			case R.id.rl_other_age:
				titleId = R.string.age;
				itemContent = tvChangeAge.getText().toString();
				break;
			case R.id.rl_other_nativeplace:
				titleId = R.string.nativeplace;
				itemContent = tvChangeNativePlace.getText().toString();
				break;
			case R.id.rl_other_height:
				titleId = R.string.height;
				itemContent = tvChangeHeight.getText().toString();
				break;
			case R.id.rl_other_education:
				titleId = R.string.educational;
				sourcesId = R.array.chooseeduc;
				itemContent = tvChangeEduc.getText().toString();
				break;
			case R.id.rl_other_income:
				titleId = R.string.income;
				sourcesId = R.array.chooseincome;
				itemContent = tvChangeIncome.getText().toString();
				break;

		}
		// Reached for every click, including save.
		openWheel(sourcesId, itemContent);

	}

	/**
	 * titleId 滚轮标题id sourcesId 数据源的id itemContent 默认选中项的内容
	 */
	private void openWheel(int sourcesId, String itemContent) {
		// Height and age share agesWheel with different JSON assets, and native place uses
		// cityWheel. Education and income fall through to default, which builds the wheel from
		// string arrays.
		switch (titleId) {
			case 0:// "保存"按钮
				break;
			case R.string.height: // '身高'
				agesWheel.setData(getResources().getString(titleId), 0, "height.json");
				agesWheel.show();
				break;
			case R.string.nativeplace: // '户口所在地'
				cityWheel.setData(getResources().getString(titleId), 0, "choosecity.json");
				cityWheel.show();
				break;
			case R.string.age: // '年龄'
				agesWheel.setData(getResources().getString(titleId), 0, "ages.json");
				agesWheel.show();
				break;

			default:
				// Arguments are evaluated left to right, so createData has already set selected by
				// the time it is read. For example, if the income row's text equals the third
				// array entry, the wheel opens at index 2.
				singleLineWheel.setData(getString(titleId), createData(sourcesId, itemContent), selected);
				singleLineWheel.show();
				break;
		}
		// Without this reset, opening a field whose text matches no entry would start at the index
		// left over from the previous field.
		selected = 0;
	}

	/**
	 * 请求服务器保存数据
	 */
	private void saveInfo() {
		if (NetWorkUtil.NO_NETWORK) {
			showShortToastMessage(getResources().getString(R.string.no_connections));
			return;
		}
		String jsonString = JSON.toJSONString(mateInfo);
		LogUtil.i("=========" + jsonString);
		try {
			// The JSON is URL-encoded twice and appended as a path segment. For example, a space
			// becomes "+" on the first pass and "%2B" on the second.
			sendParams = "saveMateSelect/" + URLEncoder.encode(URLEncoder.encode(jsonString, "UTF-8"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		saveInfo = new ItktAsyncTaskWithDialog<Void, Void, RootVo>(
				getString(R.string.sending), true, true) {

			@Override
			public RootVo before(Void... values) throws Exception {
				// Runs off the UI thread, and its result is passed to after.
				return RemoteImpl.getInstance().saveBasicInfo(sendParams);
			}

			@Override
			public void after(RootVo result) {
				// The server message is shown whether or not the save succeeded.
				showShortToastMessage(result.getMsg());
				if (Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
					intent.putExtra("info", mateInfo);
					// The caller gets the modified object under the same "info" key, with result
					// code 2.
					setResult(2, intent); // 保存成功后带回修改后的信息
					finish();
				}

			}

			@Override
			public void exception() {
				// On failure the waiting dialog is dismissed here and the screen stays open, so
				// the user can try again.
				dismissWaitingDialog();
				showShortToastMessage(getResources().getString(R.string.modify_fail));
			}

		};
		saveInfo.execute();
	}

	/**
	 * 单行滚轮的数据源
	 * @param sourcesId 数据源ID
	 * @param content 右侧的汉字
	 * @return 数组
	 */
	private String[] createData(int sourcesId, String content) {
		String[] stringLists = getResources().getStringArray(sourcesId);
		for (int i = 0; i < stringLists.length; i++) {
			String textContent = stringLists[i];
			// If several entries match, the last one wins. If none matches, selected keeps its
			// value, which is 0 after openWheel's reset.
			if (content.equals(textContent)) {
				selected = i;
			}
		}
		return stringLists;
	}

	/**
	 * 返回选中的数据
	 */
	@Override
	public void returnData(String data, int selected) {
		// titleId still holds the field whose row opened the wheel, so it decides both which
		// TextView and which mateInfo setter receive the text.
		switch (titleId) {
			case R.string.height: // '身高'
				tvChangeHeight.setText(data);
				mateInfo.setChooseHeight(data);
				break;
			case R.string.educational: // '学  历'
				tvChangeEduc.setText(data);
				mateInfo.setChooseEducation(data);
				break;
			case R.string.income: // '收入情况'
				tvChangeIncome.setText(data);
				mateInfo.setChooseIncome(data);
				break;
			case R.string.nativeplace: // '籍贯'
				tvChangeNativePlace.setText(data);
				mateInfo.setChoosePlace(data);
				break;
			case R.string.age:// 年龄
				tvChangeAge.setText(data);
				mateInfo.setChooseAge(data);
				break;

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops a save that is still pending when the screen is destroyed.
		if (saveInfo != null)
			saveInfo.cancel(true);
	}

}
