/*
 * Edits a person's detail profile. The bean from the launching intent's "info" extra fills the
 * labels. Tapping a row opens either a single-column wheel of string-array choices or, for the
 * hometown row, a city wheel, and returnData writes the choice into both the label and the bean.
 * titleId carries which row was tapped from onClick to returnData, and 0 means no wheel is
 * pending. Weight is typed directly and copied into the bean only on save; saving posts the JSON
 * in a background task and, on success, returns the bean to the caller with result code 1.
 */
package com.pridenix.hljtv.activity.findobject;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.AbstractActivity;
import com.pridenix.hljtv.beans.RootVo;
import com.pridenix.hljtv.beans.findobj.PersonDetailInfoVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.xmpp.push.utils.NetWorkUtil;
import com.pridenix.hljtv.util.constants.Constants;
import com.pridenix.hljtv.widget.CityDoubleWheelDialog;
import com.pridenix.hljtv.widget.SingleLineWheelDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ModifyDetailActivity extends AbstractActivity implements View.OnClickListener ,SelectDataListener{

	private ItktAsyncTaskWithDialog<Void, Void, RootVo> saveInfo;
	private Intent intent;
	private PersonDetailInfoVo detailInfo;
	private InputMethodManager imm;

	private RelativeLayout itemHousing ;
	private RelativeLayout itemCar ;
	private RelativeLayout itemWeight ;
	private RelativeLayout itemNation ;
	private RelativeLayout itemHometown;
	private RelativeLayout itemBlood ;
	private RelativeLayout itemCostellation;
	private TextView tvHousing;
	private TextView tvCar ;
	private EditText etWeight ;
	private TextView tvNation ;
	private TextView tvHometown;
	private TextView tvBlood ;
	private TextView tvConstellation;
	/**
	 * Title string id of the row whose wheel was last opened; 0 means none, so returnData then
	 * matches no case.
	 */
	private int titleId = 0;
	private int selected ;
	private SingleLineWheelDialog singleLineWheel ;
	private CityDoubleWheelDialog cityWheel ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blind_modify_detailinfo);
		// initView creates the wheel dialogs and loads the bean, so it must precede setListener
		// and setDetailInfo.
		findId();
		initView();
		setListener();
		setDetailInfo();
	}

	private void findId() {
		itemHousing = (RelativeLayout) findViewById(R.id.rl_housing);
		itemCar = (RelativeLayout) findViewById(R.id.rl_car);
		itemWeight = (RelativeLayout) findViewById(R.id.rl_weight);
		itemNation = (RelativeLayout) findViewById(R.id.rl_nation);
		itemHometown = (RelativeLayout) findViewById(R.id.rl_hometown);
		itemBlood = (RelativeLayout) findViewById(R.id.rl_blood);
		itemCostellation = (RelativeLayout) findViewById(R.id.rl_constellation);
		tvHousing = (TextView) findViewById(R.id.tv_blind_housing);
		tvCar = (TextView) findViewById(R.id.tv_blind_car);
		etWeight = (EditText) findViewById(R.id.tv_blind_weight);
		tvNation = (TextView) findViewById(R.id.tv_blind_nation);
		tvHometown = (TextView) findViewById(R.id.tv_blind_hometown);
		tvBlood = (TextView) findViewById(R.id.tv_bnlind_blood);
		tvConstellation = (TextView) findViewById(R.id.tv_blind_constellation);
	}

	private void setListener() {
		itemHousing.setOnClickListener(this);
		itemCar.setOnClickListener(this);
		itemWeight.setOnClickListener(this);
		itemNation.setOnClickListener(this);
		itemHometown.setOnClickListener(this);
		itemBlood.setOnClickListener(this);
		itemCostellation.setOnClickListener(this);
		templateButtonRight.setOnClickListener(this);
		singleLineWheel.setSelectDataListener(this);
		cityWheel.setSelectDataListener(this);
	}

	private void initView() {
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		templateButtonLeft.setImageResource(R.drawable.center_nav_btn_cancel_default);
		templateButtonRight.setBackgroundResource(R.drawable.public_nav_btn_public_nav_btn_public_nav_btn_preservation_normal);
		titleRelativeLayout.setPadding(0, 0, 0, 0);
		intent = getIntent();
		detailInfo = (PersonDetailInfoVo) intent.getSerializableExtra("info");
		titleView.setText(getString(R.string.detialinfo));
		singleLineWheel = new SingleLineWheelDialog(this);
		cityWheel = new CityDoubleWheelDialog(this);
	}

	private void setDetailInfo() {
		tvHousing.setText(detailInfo.getHouse());
		tvCar.setText(detailInfo.getCar());
		etWeight.setText(detailInfo.getWeight());
		tvNation.setText(detailInfo.getNation());
		tvHometown.setText(detailInfo.getNativePlace());
		tvBlood.setText(detailInfo.getBlood());
		tvConstellation.setText(detailInfo.getConstellation());
	}

	@Override
	public void onClick(View arg0) {
		// The defaults 0 and empty mean no list; rows that leave titleId at 0 make openWheel do
		// nothing.
		int sourcesId = 0;
		String itemContent = "";
		switch (arg0.getId()) {
		case R.id.title_but_right:
			titleId = 0;
			saveInfo();
			break;
		case R.id.rl_housing:
			titleId = R.string.housing;
			sourcesId = R.array.housing;
			itemContent = tvHousing.getText().toString();
			break;
		case R.id.rl_car:
			titleId = R.string.car;
			sourcesId = R.array.car;
			itemContent = tvCar.getText().toString();
			break;
		// The weight row opens no wheel; its value is edited in the text field and read only when
		// saving.
		case R.id.rl_weight:
			titleId = 0;
			break;
		case R.id.rl_nation:
			titleId = R.string.nation;
			sourcesId = R.array.nation;
			itemContent = tvNation.getText().toString();
			break;
		case R.id.rl_hometown:
			// Hometown sets no array because openWheel shows the city wheel for this title.
			titleId = R.string.nativeplace;
			itemContent = tvHometown.getText().toString();
			break;
		case R.id.rl_blood:
			titleId = R.string.blood;
			sourcesId = R.array.blood;
			itemContent = tvBlood.getText().toString();
			break;
		case R.id.rl_constellation:
			titleId = R.string.constellation;
			sourcesId = R.array.constellation;
			itemContent = tvConstellation.getText().toString();
			break;

		default:
			break;
		}
		openWheel(sourcesId, itemContent);
	}
	
	private void openWheel(int sourcesId, String itemContent) {
		// titleId 0 comes from save, the weight row or an unhandled view, and no dialog is shown
		// for these.
		if (titleId != 0) {
			if (titleId == R.string.nativeplace) {
				cityWheel.setData(getResources().getString(titleId), 0, "city.json");
				cityWheel.show();
			} else {
				// Arguments are evaluated left to right, so createData sets selected before it is
				// passed, and the wheel starts on the entry matching the current label.
				singleLineWheel.setData(getResources().getString(titleId), createData(sourcesId, itemContent), selected);
				singleLineWheel.show();
			}
			// Reset so the next wheel starts at 0 unless createData finds a match.
			selected = 0;
		}

	}

	private void saveInfo() {
		if (NetWorkUtil.NO_NETWORK) {
			showShortToastMessage(this.getResources().getString(R.string.no_connections));
		} else {
			// Weight is the only typed field; the other values were put into the bean by
			// returnData as they were picked.
			detailInfo.setWeight(etWeight.getText().toString());
			String jsonString = JSON.toJSONString(detailInfo);
			try {
				// The JSON is URL-encoded twice after the path prefix, so "{" becomes "%7B" and
				// then "%257B".
				sendParams = "saveDetailInfo/" + URLEncoder.encode(URLEncoder.encode(jsonString, "UTF-8"), "UTF-8");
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
					// The server message is always shown; only CONNECTION_SUCCESS returns the
					// edited bean under "info" with result code 1 and closes the screen.
					showShortToastMessage(result.getMsg());
					if (Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
						intent.putExtra("info", detailInfo);
						setResult(1, intent);
						finish();
					}
				}

				@Override
				public void exception() {
					// A failed request dismisses the waiting dialog and shows the generic failure
					// message.
					dismissWaitingDialog();
					showShortToastMessage(getResources().getString(R.string.modify_fail));
				}
			};
			saveInfo.execute();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null until the first save; otherwise the last save task is asked to cancel.
		if(saveInfo != null){
			saveInfo.cancel(true);
		}
	}
	
	/**
	 * Sets selected to the index of the array entry equal to the current label text, and the last
	 * match wins if several are equal. With no match, selected keeps its prior value, which
	 * openWheel has reset to 0; for example, a blank label leaves the wheel at its first entry.
	 */
	private String[] createData(int sourcesId, String content) {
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
		// Dispatches on the row tapped last and updates both the visible label and the bean that
		// saveInfo will send.
		switch (titleId) {
		case R.string.housing:
			tvHousing.setText(data);
			detailInfo.setHouse(data);
			break;
		case R.string.car:
			tvCar.setText(data);
			detailInfo.setCar(data);
			break;
		case R.string.weight:
			etWeight.setText(data);
			detailInfo.setWeight(data);
			break;
		case R.string.nation:
			tvNation.setText(data);
			detailInfo.setNation(data);
			break;
		case R.string.nativeplace:
			tvHometown.setText(data);
			detailInfo.setNativePlace(data);
			break;
		case R.string.blood:
			tvBlood.setText(data);
			detailInfo.setBlood(data);
			break;
		case R.string.constellation:
			tvConstellation.setText(data);
			detailInfo.setConstellation(data);
			break;

		default:
			break;
		}
	}

}
