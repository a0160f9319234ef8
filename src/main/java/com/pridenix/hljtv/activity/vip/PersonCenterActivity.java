/*
 * Runs the personal-center screen, which shows the profile, gold, counts and shortcuts to other
 * screens, and a login prompt when no user is signed in. onCreate binds the views, sizes the
 * avatar and registers GoldReceiver. Each onResume fetches gold and the three counts when signed
 * in, then redraws the login, night and picture states from SharedPreferenceUtil and
 * FlyApplication statics. Night and picture toggles are written straight to preferences. onDestroy
 * unregisters the receiver, cancels both tasks, and broadcasts when the night setting differs from
 * its value at creation.
 */
package com.pridenix.hljtv.activity.vip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.AbstractActivity;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.findobject.MeetMyselfInfoActivity;
import com.pridenix.hljtv.activity.interactive.MyPrizeActivity;
import com.pridenix.hljtv.activity.interactive.mall.InviteActivity;
import com.pridenix.hljtv.beans.PersonThreeCountVo;
import com.pridenix.hljtv.beans.PersonalInfoVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.FlyUtil;
import com.pridenix.xmpp.push.utils.LogUtil;
import com.pridenix.hljtv.util.SharedPreferenceUtil;
import com.pridenix.hljtv.util.calendar.StringUtil;
import com.pridenix.hljtv.util.constants.Constants;
import com.pridenix.hljtv.widget.CircleImageView;
import com.pridenix.sinostore.activity.MyMallActivity;

import net.tsz.afinal.FinalBitmap;

/**
 * 
 * 个人中心
 * 
 */
public class PersonCenterActivity extends AbstractActivity implements
		View.OnClickListener {

	private ImageView back, setting;// 返回，设置
	private CircleImageView imgPhoto;// 头像
	private TextView nickName, goldCount, collectCount, commentCount,
			cluesCount;// 昵称，金币数量,收藏数量,评论数量,报名数量
	private LinearLayout llGold, llHeadTop, myCollect, myComment, myClues,
			hasLogin;// 我的金币，我的头像上部区域，我的收藏，我的评论，我的报名,已登录页面
	private RelativeLayout shopItem, prizeItem, dateItem;// 我的商城，我的奖品，约会自己
	private View nologin;// 未登录页面添加
	private TextView bottomInvite, bottomPush, bottomAuth, bottomNight,bottomPic;// 底部邀请，推送，认证,夜间模式，有图模式
	private ImageView ivGold;// 单独金币控制

	private GoldReceiver goldReceiver;
	/**
	 * Night setting captured in initView; onDestroy compares against it to decide whether to
	 * broadcast.
	 */
	private boolean firstNightVaule;
	/**
	 * The latest tasks are kept so onDestroy can cancel them; each new load replaces the
	 * reference.
	 */
	private ItktOtherAsyncTask<Void, Void, PersonThreeCountVo> getThreadCount;
	private ItktOtherAsyncTask<Void, Void, PersonalInfoVo> getGold;// 获取积分
	private FinalBitmap fb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		nightOff = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_personcenter);
		findId();
		initView();
		setListener();
	}

	/** 控件实例化 */
	private void findId() {

		back = (ImageView) findViewById(R.id.back);
		setting = (ImageView) findViewById(R.id.setting);
		imgPhoto = (CircleImageView) findViewById(R.id.img_photo);
		llHeadTop = (LinearLayout) findViewById(R.id.l1);
		llGold = (LinearLayout) findViewById(R.id.l2);
		nickName = (TextView) findViewById(R.id.tv_nickname);
		ivGold = (ImageView) findViewById(R.id.iv_gold);
		goldCount = (TextView) findViewById(R.id.tv_gold);
		collectCount = (TextView) findViewById(R.id.collect_count);
		commentCount = (TextView) findViewById(R.id.comment_count);
		cluesCount = (TextView) findViewById(R.id.signup_count);

		myCollect = (LinearLayout) findViewById(R.id.ll_collect);
		myComment = (LinearLayout) findViewById(R.id.ll_comment);
		myClues = (LinearLayout) findViewById(R.id.ll_signup);

		shopItem = (RelativeLayout) findViewById(R.id.rl_shop);
		prizeItem = (RelativeLayout) findViewById(R.id.rl_prize);
		dateItem = (RelativeLayout) findViewById(R.id.rl_date);

		hasLogin = (LinearLayout) findViewById(R.id.ll_haslogin);
		nologin = (View) findViewById(R.id.nologin);

		bottomInvite = (TextView) findViewById(R.id.tv_invite);
		bottomPush = (TextView) findViewById(R.id.tv_push);
		bottomAuth = (TextView) findViewById(R.id.tv_auth);
		bottomNight = (TextView) findViewById(R.id.tv_night);
		bottomPic = (TextView) findViewById(R.id.tv_pic);
	}

	/** 初始化 */
	private void initView() {
		titleRelativeLayout.setVisibility(View.GONE);
		fb = FinalBitmap.create(this);
		firstNightVaule = SharedPreferenceUtil.getBoolean(this, "isNight");
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imgPhoto
				.getLayoutParams();
		// The avatar is square, with both sides 13% of the screen height. Example: a height of
		// 1920 gives 249.6, which the int cast truncates to 249 px.
		lp.height = (int) (FlyApplication.heightPixels * 0.13);
		lp.width = (int) (FlyApplication.heightPixels * 0.13);
		LogUtil.e(lp.height + "========= 头像大小===========");
		imgPhoto.setLayoutParams(lp);

		RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) llGold
				.getLayoutParams();
		// The top margin is 3% of the screen width; a width of 1080 gives 32 px.
		lp2.setMargins(0, (int) (FlyApplication.widthPixels * 0.03), 0, 0);
		LogUtil.e((FlyApplication.heightPixels * 0.03) + "============金币间距========");
		llGold.setLayoutParams(lp2);

		IntentFilter filter = new IntentFilter();// 创建Intent的过滤器
		goldReceiver = new GoldReceiver();
		filter.addAction("com.pridenix.hljtv.setgold");
		// Registered here and unregistered in onDestroy, so the two calls stay paired over the
		// activity's life.
		registerReceiver(goldReceiver, filter);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Remote refreshes need a user. initLoginStatus runs on every resume, so a login or logout
		// on another screen shows up on return.
		if (isLoginNotJump()) {// 判断是否登录
			setGold();
			loadCountData();
		}
		initLoginStatus();
	}

	// 初始化登录状态
	private void initLoginStatus() {
		initNightStatus();
		initPicStatus();
		if (isLoginNotJump()) {// 判断是否登录
			if (FlyApplication.isShowPic) {
				// The portrait is loaded only in picture mode and only when a URL is stored.
				if (!StringUtil.isNullOrEmpty(SharedPreferenceUtil.getString(
						PersonCenterActivity.this, "portrait"))) {
					fb.display(
							imgPhoto,
							SharedPreferenceUtil.getString(
									PersonCenterActivity.this, "portrait"));
				}
			}
			hasLogin.setVisibility(View.VISIBLE);
			nologin.setVisibility(View.GONE);
			ivGold.setVisibility(View.VISIBLE);
			// setFlags replaces all paint flags, which clears the underline that the logged-out
			// branch sets.
			nickName.getPaint().setFlags(0);
			nickName.setText(SharedPreferenceUtil.getString(
					PersonCenterActivity.this, "nickName"));
			goldCount.setText(SharedPreferenceUtil.getString(
					PersonCenterActivity.this, "score"));

			// Removes the placeholder icons used when logged out, so the counts appear as plain
			// text.
			collectCount.setBackgroundDrawable(null);
			commentCount.setBackgroundDrawable(null);
			cluesCount.setBackgroundDrawable(null);
			// This replaces the "score" text set just above with the in-memory
			// FlyApplication.USER_BI.
			goldCount.setText(FlyApplication.USER_BI);
		} else {
			imgPhoto.setImageDrawable(null);
			hasLogin.setVisibility(View.GONE);
			nologin.setVisibility(View.VISIBLE);
			nickName.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			nickName.setText(getString(R.string.nowLogin));
			goldCount.setText(getString(R.string.centerprompt));
			ivGold.setVisibility(View.GONE);

			// Logged out: icons stand in for the counts, and the count texts are emptied.
			collectCount
					.setBackgroundResource(R.drawable.bt_personcenter_collect);
			commentCount
					.setBackgroundResource(R.drawable.bt_personcenter_comment);
			cluesCount.setBackgroundResource(R.drawable.bt_personcenter_signup);

			collectCount.setText("");
			commentCount.setText("");
			cluesCount.setText("");

		}
	}

	/** 事件监听 */
	private void setListener() {

		back.setOnClickListener(this);
		setting.setOnClickListener(this);
		llHeadTop.setOnClickListener(this);
		myCollect.setOnClickListener(this);
		myComment.setOnClickListener(this);
		myClues.setOnClickListener(this);
		shopItem.setOnClickListener(this);
		prizeItem.setOnClickListener(this);
		dateItem.setOnClickListener(this);
		nologin.setOnClickListener(this);

		bottomInvite.setOnClickListener(this);
		bottomPush.setOnClickListener(this);
		bottomAuth.setOnClickListener(this);
		bottomNight.setOnClickListener(this);
		bottomPic.setOnClickListener(this);

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.l1: // 我的头像上部区域
			// isLogin opens LoginActivity and returns false when no user is signed in, so targets
			// guarded by it open only for signed-in users.
			if (isLogin()) {
				FlyUtil.intentForward(PersonCenterActivity.this,
						PersonDataActivity.class);
			}
			break;
		case R.id.back: // 返回
			finish();
			break;
		case R.id.setting: // 设置

			FlyUtil.intentForward(PersonCenterActivity.this, SetActivity.class);
			break;
		case R.id.ll_collect: // 我的收藏
			if (isLogin()) {
			// Opened with request code 0; onActivityResult reloads the counts on any return, for
			// example after a deletion there.
			Intent intent = new Intent(this, MyCollectActivity.class);
			FlyUtil.intentFowardResult(this, intent, 0);
			}
			break;
		case R.id.ll_comment: // 我的评论
			if (isLogin()) {
				FlyUtil.intentForward(PersonCenterActivity.this,
						FloorMyThreadActivity.class);
			}
			break;
		case R.id.ll_signup: // 我的报名
			if (isLogin()) {
			Intent intent = new Intent(this, MyReleaseActivity.class);
			FlyUtil.intentFowardResult(this, intent, 0);
			}
			break;

		case R.id.rl_shop: // 我的商城
			FlyUtil.intentForward(PersonCenterActivity.this,
					MyMallActivity.class);

			break;

		case R.id.rl_prize: // 我的奖品
			FlyUtil.intentForward(PersonCenterActivity.this, MyPrizeActivity.class);
			break;

		case R.id.rl_date: // 约会自己
			FlyUtil.intentForward(PersonCenterActivity.this,
					MeetMyselfInfoActivity.class);
			break;
		// The area shown when logged out leads straight to the login screen.
		case R.id.nologin: // 未登录状态，点击跳转登录
			FlyUtil.intentForward(PersonCenterActivity.this, LoginActivity.class);
			break;
		case R.id.tv_invite: // 邀请
			if (isLogin()) {
				FlyUtil.intentForward(PersonCenterActivity.this,
						InviteActivity.class);
			}
			break;
		case R.id.tv_push: // 推送设置
			if (isLogin()) {
				FlyUtil.intentForward(PersonCenterActivity.this,
						PushActivity.class);
			}
			break;
		case R.id.tv_auth: // 认证
			if (isLogin()) {
				FlyUtil.intentForward(PersonCenterActivity.this,
						AuthActivity.class);
			}
			break;
		// The night and picture toggles work without a login.
		case R.id.tv_night: // 夜间模式
			setNightMode();
			break;
		case R.id.tv_pic: // 图片模式
			setPicMode();
			break;
		}
	}

	/** 是否显示图片 */
	private void setPicMode() {
		// The stored "isShow" flag is flipped, and isShowPic becomes its negation, so a stored
		// true means no pictures. Example: stored false becomes true, and isShowPic becomes false.
		SharedPreferenceUtil.saveBoolean(PersonCenterActivity.this, "isShow",
				!SharedPreferenceUtil.getBoolean(PersonCenterActivity.this, "isShow"));
		FlyApplication.isShowPic = !SharedPreferenceUtil.getBoolean(
				PersonCenterActivity.this, "isShow");
		initPicStatus();
	}

	/** 初始化 图片模式 */
	private void initPicStatus() {
		Drawable drawable;
		if (FlyApplication.isShowPic) { // 正在有图
			drawable = getResources().getDrawable(
					R.drawable.bt_personcenter_havepic);
			bottomPic.setText("有图");
		} else {
			drawable = getResources().getDrawable(
					R.drawable.bt_personcenter_nopic);
			bottomPic.setText("无图");
		}
		// setCompoundDrawables draws using the drawable's bounds, so they are set from its minimum
		// size first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		bottomPic.setCompoundDrawables(null, drawable, null, null);
	}

	/** 夜间模式 */
	private void setNightMode() {

		// Only the preference and the label change here; other screens hear of the change only
		// through the broadcast in onDestroy.
		SharedPreferenceUtil.saveBoolean(PersonCenterActivity.this, "isNight",
				!SharedPreferenceUtil.getBoolean(PersonCenterActivity.this, "isNight"));
		initNightStatus();
	}

	/** 初始值夜间模式状态 */
	private void initNightStatus() {
		Drawable drawable;
		boolean isNight = SharedPreferenceUtil.getBoolean(this, "isNight");
		if (isNight) { // 正在夜间模式
			drawable = getResources().getDrawable(R.drawable.bt_personcenter_night);
			bottomNight.setText("夜间");
		} else {
			drawable = getResources().getDrawable(R.drawable.bt_personcenter_sun);
			bottomNight.setText("日间");
		}
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		bottomNight.setCompoundDrawables(null, drawable, null, null);
	}

	/** 获取数量 */
	private void loadCountData() {
		getThreadCount = new ItktOtherAsyncTask<Void, Void, PersonThreeCountVo>(
				false) {

			@Override
			public PersonThreeCountVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getThreeCount(
						FlyApplication.USER_ID);
			}

			@Override
			public void after(PersonThreeCountVo result) {
				// A null result gives a generic failure toast, and a non-success code shows the
				// server's message instead.
				if (result == null) {
					showShortToastMessage(getString(R.string.failure));
				} else {
					if (!Constants.CONNECTION_SUCCESS
							.equals(result.getCode())) {
						showShortToastMessage(result.getMsg());
					} else {
						// Login is checked again because the user may have logged out while the
						// request ran.
						if (isLoginNotJump()) {// 判断是否登录
							collectCount.setText(result.getCollectionCount());
							commentCount.setText(result.getReviewCount());
							cluesCount.setText(result.getCluesCount());
						}
					}
				}
			}

			@Override
			public void exception() {
				showShortToastMessage(getString(R.string.failure));
			}

		};
		getThreadCount.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (goldReceiver != null) {
			unregisterReceiver(goldReceiver);
		}
		if (getThreadCount != null)
			getThreadCount.cancel(true);
		if (getGold != null)
			getGold.cancel(true);

		// The "selected" broadcast is sent only when night mode now differs from its value at
		// creation.
		if (firstNightVaule != SharedPreferenceUtil.getBoolean(this, "isNight")) {
			sendBroadcast(new Intent("com.pridenix.hljtv.selected"));
		}
	}

	@Override
	public boolean isLogin() {
		// USER_ID "-1" means no user is signed in.
		if ("-1".equals(FlyApplication.USER_ID)) {
			FlyUtil.intentForward(PersonCenterActivity.this, LoginActivity.class);
			return false;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, requestCode, data);
		// Counts are reloaded whatever screen returned and whatever its result.
		loadCountData();
	}

	/** 获取个人信息（金币等） */
	private void setGold() {

		// This success check uses Constants.PHP_CONNECTION_SUCCESS, not CONNECTION_SUCCESS. An
		// empty jifen becomes "0", and the value is saved under "score", the key that
		// initLoginStatus reads.
		getGold = new ItktOtherAsyncTask<Void, Void, PersonalInfoVo>(false) {

			@Override
			public PersonalInfoVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getScore(
						FlyApplication.USER_ID);
			}

			@Override
			public void after(PersonalInfoVo result) {
				// 1判断网络请求成功与否
				if (result != null
						&& Constants.PHP_CONNECTION_SUCCESS.equals(result
								.getCode())) {
					// 2设置FlyApp里变量
					FlyApplication.USER_BI = StringUtil.isNullOrEmpty(result
							.getJifen()) ? "0" : result.getJifen();
					SharedPreferenceUtil.saveString(FlyApplication.context,
							"score", FlyApplication.USER_BI);
					// 3设置界面
					goldCount.setText(FlyApplication.USER_BI);
				}
			}

			// Failures are ignored, so the gold already shown stays.
			@Override
			public void exception() {
			}
		};
		getGold.execute();
	}

	/** 个人中心金币接收器 */
	public class GoldReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// On the "com.pridenix.hljtv.setgold" action, the counts reload when signed in and the
			// gold label shows the current FlyApplication.USER_BI.
			String action = intent.getAction();
			if ("com.pridenix.hljtv.setgold".equals(action)) {
				if (isLoginNotJump())
					loadCountData();
				goldCount.setText(FlyApplication.USER_BI);
			}
		}
	}

}
