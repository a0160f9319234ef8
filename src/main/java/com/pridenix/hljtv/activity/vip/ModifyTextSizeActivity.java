/*
 * Lets the user choose one of three body text sizes and keeps the choice in preferences under
 * "webSize". initView marks the saved choice, and each row click writes a new value and runs
 * initView again so the mark moves at once.
 */
package com.pridenix.hljtv.activity.vip;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.AbstractActivity;
import com.pridenix.hljtv.util.SharedPreferenceUtil;

/**
 * ClassName: ModifyTextSizeActivity<br/>
 * Description: 修改正文字号的页面<br/>
 */
public class ModifyTextSizeActivity extends AbstractActivity implements OnClickListener {

	private RelativeLayout modifyBig;
	private RelativeLayout modifyFit;
	private RelativeLayout modifySmall;
	private ImageView bigChoose;
	private ImageView fitChoose;
	private ImageView smallChoose;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifytextsize);
		findId();
		initView();
		setListener();
	}

	private void findId() {
		modifyBig = (RelativeLayout) findViewById(R.id.rl_modify_big);
		modifyFit = (RelativeLayout) findViewById(R.id.rl_modify_fit);
		modifySmall =(RelativeLayout) findViewById(R.id.rl_modify_small);
		bigChoose = (ImageView) findViewById(R.id.iv_modify_big_choose);
		fitChoose = (ImageView) findViewById(R.id.iv_modify_fit_choose);
		smallChoose = (ImageView) findViewById(R.id.iv_modify_small_choose);
	}

	private void initView() {
		titleView.setText("正文字号");
		templateButtonRight.setVisibility(View.GONE);
		// The stored values are the literal strings 大, 中 and 小. Anything else, including no saved
		// value, marks the middle option.
		String webSize = SharedPreferenceUtil.getString(ModifyTextSizeActivity.this, "webSize");
		// All three marks are hidden first so that exactly one is visible afterwards.
		bigChoose.setVisibility(View.GONE);
		smallChoose.setVisibility(View.GONE);
		fitChoose.setVisibility(View.GONE);
		if("大".equals(webSize)){
			bigChoose.setVisibility(View.VISIBLE);
		}else if("小".equals(webSize)){
			smallChoose.setVisibility(View.VISIBLE);
		}else{
			fitChoose.setVisibility(View.VISIBLE);
		}
	}

	private void setListener() {
		modifyBig.setOnClickListener(this);
		modifyFit.setOnClickListener(this);
		modifySmall.setOnClickListener(this);
	}

	/**
	 * The screen stays open after saving and returns nothing to the caller.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_modify_big:
			SharedPreferenceUtil.saveString(ModifyTextSizeActivity.this, "webSize", "大");
			break;
		case R.id.rl_modify_fit:
			SharedPreferenceUtil.saveString(ModifyTextSizeActivity.this, "webSize", "中");
			break;
		case R.id.rl_modify_small:
			SharedPreferenceUtil.saveString(ModifyTextSizeActivity.this, "webSize", "小");
			break;
		default:
			break;
		}
		// Reads back the value just saved, so the mark always matches what is in preferences.
		initView();
	}

}
