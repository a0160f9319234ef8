/*
 * Shows the current user's profile summary: avatar, sex icon, nickname and points, an editable
 * signature, and rows leading to the prize, task, invite, submit-invite and footprint screens.
 * onCreate binds views in init and fetches the signature once with setPersonAuto. onResume runs
 * setData, which shows cached values from SharedPreferenceUtil and FlyApplication.USER_BI. It then
 * runs setGold, which refreshes the points from the server and writes them back to USER_BI and the
 * "score" preference. Editing goes through initPop, whose AlertDialog buttons share this
 * activity's onClick, and updateInfo, which uploads the text and, on success, updates the screen
 * and the stored "signName".
 */
package com.pridenix.hljtv.activity.interactive;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.AbstractActivity;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.interactive.mall.InviteActivity;
import com.pridenix.hljtv.activity.interactive.mall.MyTaskActivity;
import com.pridenix.hljtv.activity.interactive.mall.SubmitInviteActivity;
import com.pridenix.hljtv.beans.PairingUserInfo;
import com.pridenix.hljtv.beans.PersonalInfoVo;
import com.pridenix.hljtv.beans.RootVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.FlyUtil;
import com.pridenix.hljtv.util.SharedPreferenceUtil;
import com.pridenix.hljtv.util.constants.Constants;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

/**
 * 个人主页
 * 
 * 个人积分
 * 
 */
public class PersonalScoreActivity extends AbstractActivity implements
		android.view.View.OnClickListener {
	private RelativeLayout prize;
	private RelativeLayout task;
	private RelativeLayout invite;
	private RelativeLayout submit;
	private RelativeLayout activeTask;
	private ImageView head;
	private ImageView sex;
	private TextView name;
	private TextView score;
	private TextView left;
	private TextView modifyAuto;
	private TextView cancel;
	private TextView ok;

	/**
	 * Created by initPop; the tv6 click reads it, and tv6 exists only inside that popup.
	 */
	private EditText popEdit;
	private TextView auto;
	private FinalBitmap fb;
	private TextView title;
	private TextView right;
	private ImageView imgReporter;
	
	private LayoutInflater inflater;
	/**
	 * Replaced by a new AlertDialog on every initPop call; tv5 and a successful updateInfo dismiss
	 * the current one.
	 */
	private AlertDialog dialog;
	private View popupWindowView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Assigned before super.onCreate so the value is already in place during the base class's
		// creation.
		isTemplate = false;
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_personalscore);
		init();
		setPersonAuto();
	}
	
	/**
	 * 个人签名获取
	 */
	private void setPersonAuto() {
		new ItktAsyncTaskWithDialog<Void, Void, PairingUserInfo>("获取个人信息中...", true,
				true) {

			@Override
			public PairingUserInfo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getPairingUserInfo(
						FlyApplication.USER_ID);
			}

			@Override
			public void after(PairingUserInfo result) {

				// A null result and a non-success code both end in the same failure toast, leaving
				// the signature text unchanged.
				if (result == null) {
					showShortToastMessage("个人签名获取失败");
					return;
				}
				if (!Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
					showShortToastMessage("个人签名获取失败");
					return;
				}
				// Takes the signature from the first entry of the returned user list.
				auto.setText(result.getSysUsers().get(0).getSignName());
			}

			@Override
			public void exception() {
				dismissWaitingDialog();
				showShortToastMessage("个人签名获取失败");
			}
		}.execute();
	}

	private void setData() {
		// The avatar is loaded from the stored portrait value only when isShowPic is on; otherwise
		// head keeps its previous image.
		if (FlyApplication.isShowPic){
			fb.display(head,
					SharedPreferenceUtil.getString(this,
							"portrait"));}

		// Empty sex hides the icon, "男" and "女" pick the matching drawable, and any other value
		// leaves the icon as it was.
		if ("".equals(SharedPreferenceUtil.getString(FlyApplication.context,
				"sex"))) {
			sex.setVisibility(View.INVISIBLE);
		} else if ("男".equals(SharedPreferenceUtil.getString(
				FlyApplication.context, "sex"))) {
			sex.setBackgroundResource(R.drawable.boy);
		} else if ("女".equals(SharedPreferenceUtil.getString(
				FlyApplication.context, "sex"))) {
			sex.setBackgroundResource(R.drawable.img_girl);
		}
		name.setText(SharedPreferenceUtil.getString(FlyApplication.context,
				"nickName"));
		// Shows the cached points first; setGold, run next in onResume, may replace them when its
		// request returns.
		score.setText(FlyApplication.USER_BI);

	}

	@Override
	protected void onResume() {

		super.onResume();
		setData();
		setGold();
	}

	/**
	 * 设置积分
	 */
	private void setGold() {
		new ItktOtherAsyncTask<Void, Void, PersonalInfoVo>(false) {

			@Override
			public PersonalInfoVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getScore(
						FlyApplication.USER_ID);
			}

			@Override
			public void after(PersonalInfoVo result) {

				if (null != result) {
					// Only code "0" counts as success here; failures and exceptions are silent, so
					// the cached value from setData stays on screen.
					if ("0".equals(result.getCode())) {

						// An empty or null jifen becomes "0"; for example jifen "120" sets USER_BI
						// to "120", stores it under "score" and shows it.
						FlyApplication.USER_BI = TextUtils.isEmpty(result
								.getJifen()) ? "0" : result.getJifen();
						SharedPreferenceUtil.saveString(FlyApplication.context,
								"score", FlyApplication.USER_BI);
						score.setText(FlyApplication.USER_BI);
					}
				}

			}

			@Override
			public void exception() {

			}
		}.execute();
	}

	private void init() {
		fb = FinalBitmap.create(FlyApplication.context);
		right = (TextView) findViewById(R.id.title_but_right);
		left = (TextView) findViewById(R.id.scratch_back);
		head = (ImageView) findViewById(R.id.iv_person_head);
		sex = (ImageView) findViewById(R.id.iv_sex);
		name = (TextView) findViewById(R.id.tv_person_name);
		score = (TextView) findViewById(R.id.tv_person_score);

		prize = (RelativeLayout) findViewById(R.id.rl_id2);
		task = (RelativeLayout) findViewById(R.id.rl_id5);
		invite = (RelativeLayout) findViewById(R.id.rl_id6);
		submit = (RelativeLayout) findViewById(R.id.rl_id7);
		activeTask = (RelativeLayout) findViewById(R.id.rl_id8);

		title = (TextView) findViewById(R.id.title_text);
		auto = (TextView) findViewById(R.id.tv);
		modifyAuto = (TextView) findViewById(R.id.tv2);
		imgReporter = (ImageView) findViewById(R.id.iv_reporter);

		title.setText("个人积分");
		right.setVisibility(View.GONE);

		modifyAuto.setOnClickListener(this);
		// setFlags replaces the paint's whole flag set with the underline flag alone, giving the
		// edit link its underline.
		modifyAuto.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		left.setOnClickListener(this);
		prize.setOnClickListener(this);
		task.setOnClickListener(this);
		invite.setOnClickListener(this);
		submit.setOnClickListener(this);
		activeTask.setOnClickListener(this);
		// The reporter icon is shown only when the stored auditStatus is "1"; otherwise it keeps
		// the layout's visibility.
		if ("1".equals(SharedPreferenceUtil
				.getString(PersonalScoreActivity.this,
						"auditStatus"))) {
			imgReporter.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View view) {

		// One handler serves both this layout's views and the popup's tv5 and tv6 buttons, which
		// initPop wires to this activity.
		switch (view.getId()) {
		case R.id.tv2:
			initPop();

			break;
		case R.id.tv6:
			// Sends the edited text as the new signature; the popup stays open until the upload
			// succeeds.
			updateInfo(popEdit.getText().toString());
			break;
		case R.id.rl_id2:
			FlyUtil.intentForward(this, MyPrizeActivity.class);

			break;
		case R.id.rl_id5:
			FlyUtil.intentForward(this, MyTaskActivity.class);
			break;
		case R.id.rl_id6:
			FlyUtil.intentForward(this, InviteActivity.class);
			break;
		case R.id.rl_id7:
			FlyUtil.intentForward(this, SubmitInviteActivity.class);
			break;
		case R.id.tv5:
			dialog.dismiss();
			break;
		case R.id.rl_id8:
			FlyUtil.intentForward(this, FootprintActivity.class);
			break;
		case R.id.scratch_back:
			this.finish();
			break;
		}
	}

	private void initPop() {
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupWindowView = inflater.inflate(R.layout.pop_modifyauto, null);
		dialog = new AlertDialog.Builder(this).create();
		// The dialog is shown first, and only afterwards are its window's gravity and content view
		// set to the inflated layout.
		dialog.show();
		// 允许对话框中的输入框弹出软键盘
		dialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		popEdit = (EditText) popupWindowView.findViewById(R.id.edit);
		// Prefills the current signature and puts the cursor after its last character, for example
		// at 3 for "abc".
		popEdit.setText(auto.getText().toString());
		popEdit.setSelection(auto.getText().toString().length());
		cancel = (TextView) popupWindowView.findViewById(R.id.tv5);
		ok = (TextView) popupWindowView.findViewById(R.id.tv6);
		cancel.setOnClickListener(this);
		ok.setOnClickListener(this);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getWindow().setContentView(popupWindowView);
	}

	/**
	 * 修改修改个人主页签名档上传
	 * 
	 * @param content
	 */
	public void updateInfo(final String content) {

		new ItktAsyncTaskWithDialog<Void, Void, RootVo>(
				getString(R.string.sending), true, true) {

			@Override
			public RootVo before(Void... params) throws Exception {
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("userId", FlyApplication.USER_ID);
				// The text is URL-encoded twice, so "a b" becomes "a+b" and then "a%2Bb" before
				// going into the JSON.
				param.put("content",
						URLEncoder.encode(
								URLEncoder.encode(content, "UTF-8"), "UTF-8"));
				param.put("type", "7");
				String mParam = JSON.toJSONString(param);
				// The JSON string is appended straight into the request path after
				// updateUserRegisterInfo/.
				String url = "updateUserRegisterInfo/" + mParam;
				return RemoteImpl.getInstance().updateUserRegisterInfo(url);
			}

			@Override
			public void after(RootVo result) {
				if (result == null) {
					showShortToastMessage(getResources().getString(
							R.string.modify_fail));
					return;
				}

				// A non-success reply shows the server's own message instead of the generic
				// failure text.
				if (!Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
					showShortToastMessage(result.getMsg());
					return;
				}

				showShortToastMessage(getResources().getString(
						R.string.modify_ok));
				auto.setText(content);
				// On success the signature is shown and saved under "signName" before the popup is
				// closed.
				SharedPreferenceUtil.saveString(PersonalScoreActivity.this,
						"signName", content);
				try {
					dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void exception() {
				showShortToastMessage(getResources().getString(
						R.string.modify_fail));
				dismissWaitingDialog();
			}
		}.execute();
	}
}
