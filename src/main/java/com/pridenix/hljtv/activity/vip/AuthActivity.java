/*
 * Collects six certification fields, each edited in ModifyActivity, submits them, and shows the
 * review status. Each row launches ModifyActivity with type and request code 11 plus the row
 * index, and onActivityResult maps the returned result code back to the same row. loadStatus
 * stores the status and time in fields that the "审核查询" button passes to AuthQueryActivity. submit
 * refuses to send until all six fields are filled, and reloads the status after a successful
 * submission.
 */
package com.pridenix.hljtv.activity.vip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.AbstractActivity;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.beans.AuthStatusVo;
import com.pridenix.hljtv.beans.RootVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.FlyUtil;
import com.pridenix.hljtv.util.SharedPreferenceUtil;
import com.pridenix.hljtv.util.TimeUtil;
import com.pridenix.hljtv.util.calendar.StringUtil;
import com.pridenix.hljtv.util.constants.Constants;

/**
 * 广电认证:认证人的资料逐项在ModifyActivity里填写(类型11-16),提交后可在审核查询里看进度
 */
public class AuthActivity extends AbstractActivity implements View.OnClickListener {
	/** 各项所在的行,与ModifyActivity的类型一一对应:姓名11,账号12,说明13,邮箱14,手机15,认证码16 */
	private static final int[] ROWS = { R.id.rl_auth_name, R.id.rl_auth_account, R.id.rl_auth_desc,
			R.id.rl_auth_email, R.id.rl_auth_tel, R.id.rl_auth_code };
	/**
	 * Text views aligned by index with ROWS, so index i shows the value for type FIRST_TYPE + i.
	 */
	private static final int[] VALUES = { R.id.tv_auth_name, R.id.tv_auth_account, R.id.tv_auth_desc,
			R.id.tv_auth_email, R.id.tv_auth_tel, R.id.tv_auth_code };
	/**
	 * Base offset that maps row index to type: the email row (index 3) is type 14.
	 */
	private static final int FIRST_TYPE = 11;
	private TextView[] values = new TextView[ROWS.length];
	/**
	 * Raw status code and timestamp from the last successful status fetch. Both stay null until
	 * then, which the query button shows as "未申请认证" with an empty time.
	 */
	private String status, time;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		nightOff = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auth);
		titleView.setText("广电认证");
		templateButtonRight.setText("审核查询");
		templateButtonRight.setOnClickListener(this);
		for (int i = 0; i < ROWS.length; i++) {
			findViewById(ROWS[i]).setOnClickListener(this);
			values[i] = (TextView) findViewById(VALUES[i]);
		}
		findViewById(R.id.btn_auth_submit).setOnClickListener(this);
		loadStatus();
	}

	/** 认证状态,通过时记下auditStatus */
	private void loadStatus() {
		new ItktOtherAsyncTask<Void, Void, AuthStatusVo>(false) {
			@Override
			public AuthStatusVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().certStatus(FlyApplication.USER_ID);
			}

			@Override
			public void after(AuthStatusVo result) {
				// A null or unsuccessful response leaves status and time unchanged, and
				// exception() is empty, so a failed fetch shows nothing to the user.
				if (result != null && Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
					status = result.getStatus();
					time = result.getTime();
					// Only the approved status "1" is saved under "auditStatus"; other statuses
					// leave any earlier saved value in place.
					if ("1".equals(status)) {
						SharedPreferenceUtil.saveString(AuthActivity.this, "auditStatus", "1");
					}
				}
			}

			@Override
			public void exception() {
			}
		}.execute();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_but_right) {
			Intent intent = new Intent();
			intent.putExtra("time", StringUtil.isNullOrEmpty(time) ? "" : TimeUtil.parseTimestampToString(time));
			// Maps "1" to approved, "2" to in review and "3" to rejected; any other value,
			// including null, reads as not applied.
			intent.putExtra("status", "1".equals(status) ? "审核通过" : "2".equals(status) ? "审核中"
					: "3".equals(status) ? "审核未通过" : "未申请认证");
			FlyUtil.intentForward(this, AuthQueryActivity.class, intent);
		} else if (v.getId() == R.id.btn_auth_submit) {
			submit();
		} else {
			for (int i = 0; i < ROWS.length; i++) {
				// A row click opens ModifyActivity with the row's type and its current text as
				// "oldContent", and uses the type as the request code.
				if (ROWS[i] == v.getId()) {
					Intent intent = new Intent(this, ModifyActivity.class);
					intent.putExtra("type", FIRST_TYPE + i);
					intent.putExtra("oldContent", values[i].getText().toString());
					FlyUtil.intentFowardResult(this, intent, FIRST_TYPE + i);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// ModifyActivity以类型作结果码带回填写的内容
		int i = resultCode - FIRST_TYPE;
		if (data != null && i >= 0 && i < ROWS.length) {
			values[i].setText(data.getStringExtra("result"));
		}
	}

	/**
	 * Reads the text shown for a ModifyActivity type; value(15) reads values[4], the phone row.
	 * The type must be between 11 and 16.
	 */
	private String value(int type) {
		return values[type - FIRST_TYPE].getText().toString();
	}

	/** 提交认证 */
	private void submit() {
		// Every field must be non-empty; the first empty field stops submission with a toast.
		for (TextView value : values) {
			if (StringUtil.isNullOrEmpty(value.getText().toString())) {
				showShortToastMessage("请填写完整的认证信息");
				return;
			}
		}
		new ItktAsyncTaskWithDialog<Void, Void, RootVo>(getString(R.string.sending), true, true) {
			@Override
			public RootVo before(Void... params) throws Exception {
				// Fields are passed by type: 14 email, 13 description, the literal "1", 11 name,
				// 15 phone, the user id, 16 code, the saved portrait, then 12 account.
				return RemoteImpl.getInstance().certUserIden(value(14), value(13), "1", value(11), value(15),
						FlyApplication.USER_ID, value(16), SharedPreferenceUtil.getString(AuthActivity.this, "portrait"),
						value(12));
			}

			@Override
			public void after(RootVo result) {
				if (result == null) {
					showShortToastMessage(getString(R.string.failure));
				} else if (!Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
					showShortToastMessage(result.getMsg());
				} else {
					showShortToastMessage("认证申请已提交,请等待审核");
					// Reloads the status so the query button reflects the new application.
					loadStatus();
				}
			}

			@Override
			public void exception() {
				showShortToastMessage(getString(R.string.failure));
			}
		}.execute();
	}
}
