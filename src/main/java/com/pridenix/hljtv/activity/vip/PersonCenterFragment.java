/*
 * Builds the personal-center screen. onCreateView inflates the layout, init looks up its rows and
 * labels, sends their clicks to this fragment and registers a receiver, and setHeadPic fills in
 * the name, push badge and portrait from FlyApplication statics and SharedPreferenceUtil. onResume
 * runs setHeadPic again and applies day or night styling from the "isNight" preference. onClick
 * sends each row to its activity, most of them behind a login check, and its logout branch clears
 * the stored profile keys and broadcasts "com.pridenix.hljtv.unlogin". The receiver registered in
 * init is unregistered in onDestroy; it opens a popup for the finish action and updates the push
 * badge for the pushinfo action.
 */
package com.pridenix.hljtv.activity.vip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.MainActivity;
import com.pridenix.hljtv.beans.SysMessageVo;
import com.pridenix.hljtv.information.fragment.BaseFragment;
import com.pridenix.hljtv.util.FlyUtil;
import com.pridenix.xmpp.push.utils.LogUtil;
import com.pridenix.hljtv.util.SharedPreferenceUtil;
import com.pridenix.hljtv.util.calendar.StringUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 个人中心页面
 * 
 */
public class PersonCenterFragment extends BaseFragment implements
		View.OnClickListener {

	/**
	 * Clickable rows; init finds each one by id and makes this fragment its click listener, so
	 * onClick tells them apart by view id.
	 */
	private RelativeLayout login, myCollect, myThread, myRelease,
			mySubscription, myPushmessage, resetPwd, myAdmin, mySet;
	/**
	 * Container panels whose backgrounds onResume switches between the day and night drawables.
	 */
	private LinearLayout bg1, bg2;
	private View view;
	/**
	 * Labels recolored by onResume. pushCount is the unread-push badge, name shows the nickname or
	 * the login prompt, and line1 to line5 are separators whose backgrounds are swapped.
	 */
	private TextView pushCount, name, collect, thread, release, attention,
			push, auth, set,  setPwd, line1, line2, line3,
			line4, line5;
	private ImageView head, imgReporter;
	private TextView unlogin;
	/**
	 * Request code passed to startActivityForResult when a logged-in user opens PersonDataActivity
	 * from the login row.
	 */
	public static int PERSONCENTER_HEAD = 1;
	private View headOut, titleLine;
	/**
	 * Registered in init and unregistered in onDestroy, always with the host activity.
	 */
	private MyBroadcastReciver2 myBroadcastReciver2;
	/**
	 * Built on the first showActiveLaunchPop call and reused afterwards; clicking its root view
	 * (id pop) dismisses it through onClick.
	 */
	public PopupWindow pop;
	List<SysMessageVo> data = new ArrayList<SysMessageVo>();
	List<SysMessageVo> data1;
	/**
	 * Loads the stored portrait URL into head, with defaultPic as both placeholder and failure
	 * image.
	 */
	FinalBitmap fb;
	Bitmap defaultPic;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated without a parent, then added to the inherited main container; root is returned
		// instead, so the base fragment's layout wraps this content.
		view = inflater.inflate(R.layout.activity_personcenter, null);
		// Decoded each time the view is created and passed to fb twice, once for loading and once
		// for failure.
		defaultPic = BitmapFactory.decodeResource(
				FlyApplication.context.getResources(), R.drawable.bg_nohead);
		fb = FinalBitmap.create(FlyApplication.context);
		// init has to run before setHeadPic, because setHeadPic writes to the views that init
		// looks up.
		init(view);
		setHeadPic();
		LogUtil.i("PersonCenterFragment....onCreateView执行了!!!!!!!.....");
		main.addView(view);
		return root;
	}

	private void setHeadPic() {
		LogUtil.i("PersonCenterFragment....setHeadPic执行了!!!!!!!.....");
		// A userId of "-1" means logged out throughout this class. The logout branch writes the
		// same value, so after logout this branch hides the logout button and shows the login
		// prompt.
		if (FlyApplication.userId.equals("-1")) {
			unlogin.setVisibility(View.GONE);
			name.setText("点击登录");
		} else {
			name.setText(SharedPreferenceUtil.getString(getActivity(), "nickName"));
			unlogin.setVisibility(View.VISIBLE);
			// The badge appears only for a non-zero count: a pushCount of 3 shows "3", while 0
			// makes the badge invisible.
			if (FlyApplication.pushCount != 0) {
				pushCount.setVisibility(View.VISIBLE);
				pushCount.setText(String.valueOf(FlyApplication.pushCount));
			} else {
				pushCount.setVisibility(View.INVISIBLE);
			}
		}
		// The portrait is fetched only when isShowPic is set and the stored "portrait" string is
		// non-empty. Logout saves "" there, so a logged-out user gets the default drawable.
		if (FlyApplication.isShowPic&&(!StringUtil.isNullOrEmpty(SharedPreferenceUtil.getString(getActivity(), "portrait")))) {
			fb.display(head, SharedPreferenceUtil.getString(getActivity(), "portrait"), defaultPic, defaultPic);
		} else {
			head.setImageResource(R.drawable.bg_nohead);
		}
		// This only turns the marker on; the logout branch is where it is hidden again.
		if ("1".equals(SharedPreferenceUtil.getString(getActivity(),
				"auditStatus"))) {
			imgReporter.setVisibility(View.VISIBLE);
		}
	}

	private void init(View view) {
		bg1 = (LinearLayout) view.findViewById(R.id.center_bg1);
		bg2 = (LinearLayout) view.findViewById(R.id.center_bg2);
		login = (RelativeLayout) view.findViewById(R.id.rl_login);
		myCollect = (RelativeLayout) view.findViewById(R.id.rl_collect);
		myThread = (RelativeLayout) view.findViewById(R.id.rl_thread);
		myRelease = (RelativeLayout) view.findViewById(R.id.rl_release);
		mySubscription = (RelativeLayout) view
				.findViewById(R.id.rl_subscription);
		myPushmessage = (RelativeLayout) view.findViewById(R.id.rl_pushmessage);
		resetPwd = (RelativeLayout) view.findViewById(R.id.rl_reset_pwd);
		myAdmin = (RelativeLayout) view.findViewById(R.id.rl_admin);
		mySet = (RelativeLayout) view.findViewById(R.id.rl_set);
		head = (ImageView) view.findViewById(R.id.iv_person_head);
		headOut = (View) view.findViewById(R.id.iv_person_head_out);
		pushCount = (TextView) view.findViewById(R.id.tv_pushcount);
		name = (TextView) view.findViewById(R.id.tv_person_name);
		collect = (TextView) view.findViewById(R.id.tv_center_collect);
		thread = (TextView) view.findViewById(R.id.tv_center_thread);
		release = (TextView) view.findViewById(R.id.tv_center_release);
		attention = (TextView) view.findViewById(R.id.tv_center_attention);
		push = (TextView) view.findViewById(R.id.tv_center_push);
		auth = (TextView) view.findViewById(R.id.tv_center_auth);
		set = (TextView) view.findViewById(R.id.tv_center_set);
		unlogin = (TextView) view.findViewById(R.id.bt_unlogin);
		setPwd = (TextView) view.findViewById(R.id.tv_reset_pwd);
		line1 = (TextView) view.findViewById(R.id.line1);
		line2 = (TextView) view.findViewById(R.id.line2);
		line3 = (TextView) view.findViewById(R.id.line3);
		line4 = (TextView) view.findViewById(R.id.line4);
		line5 = (TextView) view.findViewById(R.id.line5);
		imgReporter = (ImageView) view.findViewById(R.id.iv2);
		titleLine = view.findViewById(R.id.title_line);

		login.setOnClickListener(this);
		myCollect.setOnClickListener(this);
		myThread.setOnClickListener(this);
		myRelease.setOnClickListener(this);
		mySubscription.setOnClickListener(this);
		myPushmessage.setOnClickListener(this);
		myAdmin.setOnClickListener(this);
		mySet.setOnClickListener(this);
		unlogin.setOnClickListener(this);
		resetPwd.setOnClickListener(this);

		// One receiver handles both actions. It is registered on the activity, so onDestroy must
		// unregister it from that same activity.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.pridenix.hljtv.finish");
		intentFilter.addAction("com.pridenix.hljtv.pushinfo");
		myBroadcastReciver2 = new MyBroadcastReciver2();
		getActivity().registerReceiver(myBroadcastReciver2, intentFilter);
		// titleTv and rightBtn are inherited from BaseFragment; this screen sets its title and
		// hides the right button.
		titleTv.setText("个人中心");
		rightBtn.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// R.id.pop belongs to the popup's root layout, which showActiveLaunchPop also wires to
		// this listener.
		switch (v.getId()) {
		case R.id.pop:// 弹出广播的PopupWindow
			pop.dismiss();
			break;
		case R.id.rl_login:
			// A logged-out user goes to the login screen; a logged-in user opens profile data, and
			// its result arrives in onActivityResult.
			if ("-1".equals(FlyApplication.userId)) {
				FlyUtil.intentForward(getActivity(), LoginActivity.class);
			} else {
				startActivityForResult(new Intent(getActivity(),
						PersonDataActivity.class), PERSONCENTER_HEAD);
			}
			break;
		case R.id.rl_collect:
			// Every row except login and settings runs only when isLogin returns true.
			if (isLogin()) {
				// The flag "2" marks entry from the collect row, and the subscription row sends
				// "1" to the same activity.
				goActivity(MyCollectActivity.class, "2");
			}
			break;
		case R.id.rl_thread:// 我的帖子
			if (isLogin()) {
				goActivity(MyThreadActivity.class, "");
			}
			break;
		case R.id.rl_release:// 我的发布
			if (isLogin()) {
				goActivity(MyReleaseActivity.class, "");
			}
			break;
		case R.id.rl_subscription:
			if (isLogin()) {
				goActivity(MyCollectActivity.class, "1");
			}
			break;
		case R.id.rl_pushmessage:// 推送消息
			if (isLogin()) {
				// The badge, the static count and the left fragment's red dot are all cleared
				// before the list opens, so the three stay in step. The cast assumes the host is
				// MainActivity.
				pushCount.setVisibility(View.INVISIBLE);
				FlyApplication.pushCount = 0;
				((MainActivity) getActivity()).getmLeftFragment().getRedDot().setVisibility(View.GONE);
				goActivity(PushActivity.class, "");
			}
			break;
		case R.id.rl_reset_pwd:// 修改密码
			if (isLogin()) {
				goActivity(ModifyPwdActivity.class, "");
			}
			break;
		case R.id.rl_admin:// 广电认证
			if (isLogin()) {
				goActivity(AuthActivity.class, "");
			}
			break;
		case R.id.rl_set:// 设置
			goActivity(SetActivity.class, "");
			break;
		case R.id.bt_unlogin:// 登出
			// Logout resets both the in-memory id and the persisted "userId" to "-1", so
			// setHeadPic and onClick treat the user as logged out from now on. It also blanks the
			// stored profile strings and resets the counters, the score and user_bi to zero
			// values.
			FlyApplication.userId = "-1";
			SharedPreferenceUtil.saveString(FlyApplication.context, "userId", "-1");
			unlogin.setVisibility(View.GONE);
			pushCount.setVisibility(View.INVISIBLE);
			FlyApplication.pushCount = 0;
			name.setText("点击登录");
			head.setImageResource(R.drawable.bg_nohead);
			pushCount.setVisibility(View.INVISIBLE);
			SharedPreferenceUtil.saveString(FlyApplication.context, "nickName", "");
			SharedPreferenceUtil.saveString(FlyApplication.context, "sex", "");
			SharedPreferenceUtil.saveString(FlyApplication.context, "birth", "");
			SharedPreferenceUtil.saveString(FlyApplication.context, "email", "");
			SharedPreferenceUtil.saveString(FlyApplication.context, "portrait", "");
			SharedPreferenceUtil.saveString(FlyApplication.context, "phone", "");
			SharedPreferenceUtil.saveString(FlyApplication.context, "auditStatus", "");
			SharedPreferenceUtil.saveString(FlyApplication.context, "inviteCode", "");
			SharedPreferenceUtil.saveLong(FlyApplication.context, "countDown", 0);
			SharedPreferenceUtil.saveInt(FlyApplication.context, "downTime", 0);
			SharedPreferenceUtil.saveString(FlyApplication.context, "score", "0");
			SharedPreferenceUtil.saveString(FlyApplication.context, "pwd", "");
			FlyApplication.user_bi = "0";
			imgReporter.setVisibility(View.GONE);
			// The unlogin broadcast goes through the application context so that other registered
			// receivers can react to the logout.
			Intent intent = new Intent();
			intent.setAction("com.pridenix.hljtv.unlogin");
			FlyApplication.context.sendBroadcast(intent);
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.i("PersonCenterFragment....onResume执行了!!!!!!!.....");
		setHeadPic();
		// The night flag is read on every resume, so a change made on another screen takes effect
		// when the user comes back.
		if (SharedPreferenceUtil.getBoolean(getActivity(), "isNight")) {
			login.setBackgroundResource(R.drawable.night_bg_mythread);
			myPushmessage.setBackgroundResource(R.drawable.night_bg_mythread);
			bg1.setBackgroundResource(R.drawable.night_bg_mythread);
			bg2.setBackgroundResource(R.drawable.night_bg_mythread);
			main.setBackgroundResource(R.drawable.night_main_bg);
			titleTv.setTextColor(getResources().getColor(R.color.nightTitle));
			titleLayout.setBackgroundResource(R.drawable.night_main_top_bg);
			name.setTextColor(getResources().getColor(R.color.nightTitle));
			collect.setTextColor(getResources().getColor(R.color.nightTitle));
			thread.setTextColor(getResources().getColor(R.color.nightTitle));
			release.setTextColor(getResources().getColor(R.color.nightTitle));
			attention.setTextColor(getResources().getColor(R.color.nightTitle));
			push.setTextColor(getResources().getColor(R.color.nightTitle));
			auth.setTextColor(getResources().getColor(R.color.nightTitle));
			set.setTextColor(getResources().getColor(R.color.nightTitle));
			setPwd.setTextColor(getResources().getColor(R.color.nightTitle));
			headOut.setBackgroundResource(R.drawable.bg_nohead_no_night);
			line1.setBackgroundResource(R.drawable.main_left_line);
			line2.setBackgroundResource(R.drawable.main_left_line);
			line3.setBackgroundResource(R.drawable.main_left_line);
			line4.setBackgroundResource(R.drawable.main_left_line);
			line5.setBackgroundResource(R.drawable.main_left_line);
			titleLine.setBackgroundResource(R.drawable.main_left_line);
		} else {
			login.setBackgroundResource(R.drawable.bg_mythread);
			myPushmessage.setBackgroundResource(R.drawable.bg_mythread);
			bg1.setBackgroundResource(R.drawable.bg_mythread);
			bg2.setBackgroundResource(R.drawable.bg_mythread);
			main.setBackgroundResource(R.drawable.main_bg);
			headOut.setBackgroundResource(R.drawable.bg_nohead_no);
			titleLayout.setBackgroundResource(R.drawable.main_top_bg);
			titleTv.setTextColor(getResources().getColor(R.color.text_black));
			name.setTextColor(getResources().getColor(R.color.text_black));
			collect.setTextColor(getResources().getColor(R.color.text_black));
			thread.setTextColor(getResources().getColor(R.color.text_black));
			release.setTextColor(getResources().getColor(R.color.text_black));
			attention.setTextColor(getResources().getColor(R.color.text_black));
			push.setTextColor(getResources().getColor(R.color.text_black));
			auth.setTextColor(getResources().getColor(R.color.text_black));
			set.setTextColor(getResources().getColor(R.color.text_black));
			setPwd.setTextColor(getResources().getColor(R.color.text_black));
			line1.setBackgroundResource(R.drawable.line);
			line2.setBackgroundResource(R.drawable.line);
			line3.setBackgroundResource(R.drawable.line);
			line4.setBackgroundResource(R.drawable.line);
			line5.setBackgroundResource(R.drawable.line);
			titleLine.setBackgroundResource(R.drawable.line);
		}
	}

	/**
	 * 
	 * @param activity
	 *            --要跳转到的activity
	 * @param flag
	 *            --传入的标识符 1：说明是从我订阅跳转过去的 2：说明是从我收藏跳转过去的
	 */
	private void goActivity(Class activity, String flag) {
		// The flag travels as the "activity" extra; screens that don't tell their entry points
		// apart get an empty string.
		Intent intent = new Intent(getActivity(), activity);
		intent.putExtra("activity", flag);
		FlyUtil.intentForward(getActivity(), intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Nothing happens when no result intent comes back. Otherwise the "pic" bitmap replaces
		// the head image, or the default image is used, and the name changes only when a "name"
		// extra is present.
		if (data != null) {
			Bundle info = data.getExtras();
			if (info.get("pic") != null) {
				head.setImageBitmap((Bitmap) info.get("pic"));
			} else {
				head.setImageResource(R.drawable.bg_nohead);
			}
			if (info.get("name") != null) {
				name.setText(info.getString("name"));
			}
			// The same incoming intent, with its extras, is rebroadcast under the headpic action
			// so that other receivers get the new picture and name.
			data.setAction("com.pridenix.hljtv.headpic");
			getActivity().sendBroadcast(data);
		}
	}

	private class MyBroadcastReciver2 extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The finish action opens the popup. The pushinfo action makes the badge visible, and
			// its text is replaced only when a "count" extra exists; without one the earlier text
			// stays.
			if ("com.pridenix.hljtv.finish".equals(action)) {
				showActiveLaunchPop();
			} else if ("com.pridenix.hljtv.pushinfo".equals(action)) {
				pushCount.setVisibility(View.VISIBLE);
				LogUtil.i("intent.getStringExtra(count)"+intent.getStringExtra("count"));
				if (intent.getStringExtra("count") != null) {
					pushCount.setText(intent.getStringExtra("count"));
				}
			}
		}
	}

	public void showActiveLaunchPop() {
		// A full-screen popup is built from the mask layout the first time, and later calls reuse
		// it.
		if (pop == null) {
			View contentView = LayoutInflater.from(getActivity()).inflate(
					R.layout.view_frist_regist_mask, null);
			RelativeLayout rlPop = (RelativeLayout) contentView
					.findViewById(R.id.pop);
			rlPop.setOnClickListener(this);
			pop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			pop.setBackgroundDrawable(new BitmapDrawable());
			pop.update();
		}
		// titleLayout is passed only as the anchor for showing the window; NO_GRAVITY with offsets
		// 0,0 puts the popup at the window's top-left corner.
		pop.showAtLocation(this.titleLayout, Gravity.NO_GRAVITY, 0, 0);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This undoes the registerReceiver call in init.
		getActivity().unregisterReceiver(myBroadcastReciver2);
	}
}
