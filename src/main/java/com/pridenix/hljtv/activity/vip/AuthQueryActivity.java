/*
 * Shows a review time and status passed in through the intent extras "time" and "status", using
 * "查询失败" for any missing or empty extra. onCreate reads the extras first, init binds the views,
 * then getAuthInfo writes both texts and picks the status background.
 */
package com.pridenix.hljtv.activity.vip;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.AbstractActivity;
import com.pridenix.hljtv.util.calendar.StringUtil;

/**
 * 审核查询
 */
public class AuthQueryActivity extends AbstractActivity {
	private TextView time, status;
	private String dataTime, dataStatus;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.nightOff = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authquery);
		// For example, an absent "time" extra shows "查询失败" instead of blank text.
		dataTime = StringUtil.isNullOrEmpty(getIntent().getStringExtra("time")) ? "查询失败" : getIntent().getStringExtra("time");
		dataStatus = StringUtil.isNullOrEmpty(getIntent().getStringExtra("status")) ? "查询失败" : getIntent().getStringExtra("status");
		init();
		// Must run after init, because it writes to the views bound there.
		getAuthInfo();
	}

	private void init() {
		time = (TextView) findViewById(R.id.tv_auth_time);
		status = (TextView) findViewById(R.id.tv_auth_status);
		titleView.setText("审核查询");
		templateButtonRight.setVisibility(View.GONE);
	}

	private void getAuthInfo() {
		time.setText(dataTime);
		status.setText(dataStatus);
		// Only "审核通过" and "审核中" get their own drawables; any other text, including the "查询失败"
		// fallback, gets aut_fail.
		if ("审核通过".equals(dataStatus)) {
			status.setBackgroundResource(R.drawable.auth_success);
		} else if ("审核中".equals(dataStatus)) {
			status.setBackgroundResource(R.drawable.authing);
		} else {
			status.setBackgroundResource(R.drawable.aut_fail);
		}
	}
}
