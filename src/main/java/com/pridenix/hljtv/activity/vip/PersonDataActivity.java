/*
 * Shows the profile saved in preferences and lets the user edit four fields through
 * ModifyActivity, change the password, or log out. ROWS, VALUES, TYPES and KEYS are parallel
 * arrays: index i links a row to its text view, its ModifyActivity type and its preference key.
 * show() rereads the saved values, and it runs again every time another activity returns here.
 */
package com.pridenix.hljtv.activity.vip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.AbstractActivity;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.util.FlyUtil;
import com.pridenix.hljtv.util.SharedPreferenceUtil;
import com.pridenix.hljtv.util.calendar.StringUtil;
import com.pridenix.sinostore.SinoStore;

import net.tsz.afinal.FinalBitmap;

/**
 * 我的资料:昵称、邮箱、手机、签名在ModifyActivity里逐项修改,修改密码,退出登录
 */
public class PersonDataActivity extends AbstractActivity implements View.OnClickListener {
	/** 各项所在的行、显示它的控件、ModifyActivity的类型(2昵称 5邮箱 6手机 7签名)和保存它的键 */
	private static final int[] ROWS = { R.id.rl_data_nickname, R.id.rl_data_email, R.id.rl_data_phone, R.id.rl_data_sign };
	private static final int[] VALUES = { R.id.tv_data_nickname, R.id.tv_data_email, R.id.tv_data_phone, R.id.tv_data_sign };
	/**
	 * These types also serve as request codes when ModifyActivity is opened.
	 */
	private static final int[] TYPES = { 2, 5, 6, 7 };
	/**
	 * Preference keys that show() reads into the matching text views.
	 */
	private static final String[] KEYS = { "nickName", "email", "phone", "signName" };
	private TextView[] values = new TextView[ROWS.length];
	private TextView sex;
	private ImageView head;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		nightOff = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_data);
		titleView.setText("我的资料");
		templateButtonRight.setVisibility(View.GONE);
		head = (ImageView) findViewById(R.id.iv_data_head);
		sex = (TextView) findViewById(R.id.tv_data_sex);
		for (int i = 0; i < ROWS.length; i++) {
			findViewById(ROWS[i]).setOnClickListener(this);
			values[i] = (TextView) findViewById(VALUES[i]);
		}
		findViewById(R.id.rl_data_pwd).setOnClickListener(this);
		findViewById(R.id.bt_logout).setOnClickListener(this);
		show();
		// The portrait is loaded only here, so show() never redisplays a changed portrait.
		if (FlyApplication.isShowPic && !StringUtil.isNullOrEmpty(SharedPreferenceUtil.getString(this, "portrait"))) {
			FinalBitmap.create(this).display(head, SharedPreferenceUtil.getString(this, "portrait"));
		}
	}

	/** 显示登录时保存的资料 */
	private void show() {
		sex.setText(SharedPreferenceUtil.getString(this, "sex"));
		for (int i = 0; i < ROWS.length; i++) {
			values[i].setText(SharedPreferenceUtil.getString(this, KEYS[i]));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rl_data_pwd) {
			FlyUtil.intentForward(this, ModifyPwdActivity.class);
		} else if (v.getId() == R.id.bt_logout) {
			logout();
		} else {
			for (int i = 0; i < ROWS.length; i++) {
				// A row click opens ModifyActivity with the row's type and its current text.
				if (ROWS[i] == v.getId()) {
					Intent intent = new Intent(this, ModifyActivity.class);
					intent.putExtra("type", TYPES[i]);
					intent.putExtra("oldContent", values[i].getText().toString());
					FlyUtil.intentFowardResult(this, intent, TYPES[i]);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// ModifyActivity保存成功时已写入新值
		show();
	}

	/** 退出登录:清除登录时保存的用户 */
	private void logout() {
		// Resets the in-memory user id to "-1" and USER_BI to "0", then saves "-1" as the stored
		// userId.
		FlyApplication.USER_ID = "-1";
		FlyApplication.USER_BI = "0";
		SharedPreferenceUtil.saveString(this, "userId", "-1");
		// Each listed key is overwritten with an empty string rather than removed. Score,
		// countDown and downTime are then set to zero values of their own types.
		for (String key : new String[] { "nickName", "sex", "birth", "email", "portrait", "phone", "auditStatus",
				"inviteCode", "signName", "pwd", "ucenterid" }) {
			SharedPreferenceUtil.saveString(this, key, "");
		}
		SharedPreferenceUtil.saveString(this, "score", "0");
		SharedPreferenceUtil.saveLong(this, "countDown", 0L);
		SharedPreferenceUtil.saveInt(this, "downTime", 0);
		// The SinoStore data is initialised again with five empty strings.
		SinoStore.initData("", "", "", "", "");
		finish();
	}
}
