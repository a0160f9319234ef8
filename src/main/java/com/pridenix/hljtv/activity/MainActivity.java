/*
 * Main screen: a sliding side menu beside a center area whose fragment is swapped when the left
 * menu calls changeFragment. onCreate copies stored user data into FlyApplication statics and
 * starts background requests for the version, the certification status, the report status and a
 * task completion. It then applies the night or light theme, builds the menu and shows page 0.
 * Each request runs as an AsyncTask whose result is applied on the main thread, and the user-bound
 * ones are skipped while USER_ID is "-1". onDestroy writes the label list to preferences, clears
 * shared state, unregisters the receiver and stops the Lock started in onCreate.
 */
package com.pridenix.hljtv.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.interactive.InteractionFragment;
import com.pridenix.hljtv.activity.newversion.VersionUitls;
import com.pridenix.hljtv.beans.AuthStatusVo;
import com.pridenix.hljtv.beans.RootVo;
import com.pridenix.hljtv.beans.ScoreVo;
import com.pridenix.hljtv.beans.VersionVo;
import com.pridenix.hljtv.information.BaseSlidingFragmentActivity;
import com.pridenix.hljtv.information.SlidingMenu;
import com.pridenix.hljtv.information.fragment.ChannelHallFragment;
import com.pridenix.hljtv.information.fragment.CluesHallFragment;
import com.pridenix.hljtv.information.fragment.DirectPlayFragment;
import com.pridenix.hljtv.information.fragment.HomeFragment;
import com.pridenix.hljtv.information.fragment.LeftFragment;
import com.pridenix.hljtv.information.fragment.ListenNewsFragment;
import com.pridenix.hljtv.information.fragment.PicturesFragment;
import com.pridenix.hljtv.information.fragment.SearchFragment;
import com.pridenix.hljtv.information.fragment.SwitchHomeFragment;
import com.pridenix.hljtv.information.fragment.commend.ReplyFragment;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.Lock;
import com.pridenix.xmpp.push.utils.LogUtil;
import com.pridenix.hljtv.util.MySetting;
import com.pridenix.xmpp.push.utils.NetWorkUtil;
import com.pridenix.hljtv.util.SharedPreferenceUtil;
import com.pridenix.hljtv.util.calendar.StringUtil;
import com.pridenix.hljtv.util.constants.Constants;
import com.pridenix.hljtv.widget.UpdateDialog;
import com.pridenix.sinostore.SinoStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the LeftFragment's change listener, so menu selections arrive in changeFragment.
 */
public class MainActivity extends BaseSlidingFragmentActivity implements LeftFragment.IChangeFragment {
	/**
	 * Page fragments are created on first request and kept, so going back to a page reuses its
	 * instance; mHome is the exception and is rebuilt on every request for page 0.
	 */
	private Fragment mCluesHall;
	private Fragment mSearch;
	private Fragment mPictures;
	private Fragment mListenNews;
	private Fragment mReply;
	private Fragment mPserson;
	private Fragment mSubscibe;
	private Fragment mLoverMain;
	private Fragment interaction;
	private Fragment mchannelHall;
	private Fragment mHome;

	/**
	 * Started in onCreate and stopped in onDestroy; the two calls are paired for each activity
	 * instance.
	 */
	private Lock lock;

	/**
	 * Id of the last page requested through changeFragment. It is kept across recreation through
	 * the saved-state bundle, and a value of 1 makes opening the menu hide the soft keyboard.
	 */
	private int currentLabel = 0;
	/**
	 * Static and assigned in initSlidingMenu, which must run before changeFragment and before the
	 * handler's first message, since both dereference it.
	 */
	public static SlidingMenu mSlidingMenu;

	private NetChangeReceiver netReceiver;

	private UpdateDialog updateDialog;

	private MySetting setting;
	private LeftFragment mLeftFragment;

	/**
	 * Night flag that is currently applied; onResume compares it with the stored "isNight" value
	 * to detect a change made elsewhere.
	 */
	private boolean nightChange;

	public LeftFragment getmLeftFragment() {
		return mLeftFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.i("MainActivity   onCreate");
		// Restores the page id when the activity is recreated, for example after rotation.
		if (savedInstanceState != null) {
			currentLabel = savedInstanceState.getInt("currentLabel", 0);
		}
		Display display = this.getWindowManager().getDefaultDisplay();
		  DisplayMetrics dm=new DisplayMetrics();
		  display.getMetrics(dm);
		  FlyApplication.desityDpi = dm.densityDpi;
		getVersiont();
		// These two checks run before USER_ID is reloaded from preferences below, so they see the
		// value USER_ID holds when onCreate starts.
		getUserAuthInfo();
		getReportStatus();
		// 获取亮度
		setting = new MySetting(this);
		// Picture display is the inverse of the stored "isShow" flag; a missing flag reads as
		// false here, which turns pictures on.
		FlyApplication.isShowPic = !SharedPreferenceUtil.getBoolean(this,"isShow");
		// A missing or empty stored score falls back to "0".
		if (StringUtil.isNullOrEmpty(SharedPreferenceUtil.getString(this,"score"))) {
			FlyApplication.USER_BI = "0";
		} else {
			FlyApplication.USER_BI = SharedPreferenceUtil.getString(this,"score");
		}
		// "-1" marks no signed-in user, and every user-bound request in this class checks for it.
		if (StringUtil.isNullOrEmpty(SharedPreferenceUtil.getString(FlyApplication.context,"userId"))) {
			FlyApplication.USER_ID = "-1";
		} else {
			FlyApplication.USER_ID = SharedPreferenceUtil.getString(FlyApplication.context,"userId");
		}

		// Placed after USER_ID is loaded, so the task is reported only when a stored user id
		// exists.
		completeTask("13", "1");

		// Saves the current brightness before night mode lowers it to 0.3, so onResume can restore
		// it when switching back to light.
		FlyApplication.ScreenLight = setting.getScreenLight();

		nightChange = SharedPreferenceUtil.getBoolean(MainActivity.this,
				"isNight");
		try {
			// The theme is chosen before setContentView so the inflated layout uses it; any
			// exception here is ignored and the default theme stays.
			if (nightChange) {

				setTheme(R.style.NightTheme);
				setting.setScreenLight(0.3f);
			} else {
				setTheme(R.style.LightTheme);
			}
		} catch (Exception e) {
		}
		setContentView(R.layout.activity_main);
		initReciver();
		initSlidingMenu();
		NetWorkUtil.getNetWorkInfoType(MainActivity.this);
		// Each message brings the above view to item 1, showing the content again; changeFragment
		// posts one 500 ms after each swap. The handler must exist before changeFragment(0) below
		// runs.
		mhandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				mSlidingMenu.getmViewAbove().setCurrentItem(1);
			}

		};
		lock = new Lock(this);
		lock.start();
		changeFragment(0);
		// Push stays stopped while this activity lives; onDestroy resumes it only if the "isPush"
		// setting allows.
		JPushInterface.stopPush(this);
	}
	
	/**
	 * Checks the signed-in user's report status. Code "2001" shows the server message and signs
	 * the user out locally by blanking the stored profile fields, setting USER_ID to "-1" and the
	 * score to "0", and resetting SinoStore.
	 */
	private void getReportStatus() {

		if (!"-1".equals(FlyApplication.USER_ID)) {
			new AsyncTask<Void, Void, RootVo>() {

				@Override
				protected void onPostExecute(RootVo result) {
					super.onPostExecute(result);

					// A null result (network error) or any other code leaves the stored user
					// untouched.
					if (result != null && "2001".equals(result.getCode())) {
						Toast.makeText(
								MainActivity.this, result.getMsg(),Toast.LENGTH_LONG).show();
						FlyApplication.USER_ID = "-1";
						SharedPreferenceUtil.saveString(
								FlyApplication.context, "userId", "-1");
						SharedPreferenceUtil.saveString(
								FlyApplication.context, "nickName", "");
						SharedPreferenceUtil.saveString(
								FlyApplication.context, "sex", "");
						SharedPreferenceUtil.saveString(
								FlyApplication.context, "birth", "");
						SharedPreferenceUtil.saveString(
								FlyApplication.context, "email", "");
						SharedPreferenceUtil.saveString(
								FlyApplication.context, "portrait", "");
						SharedPreferenceUtil.saveString(
								FlyApplication.context, "phone", "");
						SharedPreferenceUtil.saveString(
								FlyApplication.context, "auditStatus", "");
						SharedPreferenceUtil.saveString(
								FlyApplication.context, "inviteCode", "");
						SharedPreferenceUtil.saveLong(
								FlyApplication.context, "countDown", 0L);
						SharedPreferenceUtil.saveInt(
								FlyApplication.context, "downTime", 0);

						SharedPreferenceUtil.saveString(
								FlyApplication.context, "score", "0");
						SharedPreferenceUtil.saveString(
								FlyApplication.context, "signName", "");
						SharedPreferenceUtil.saveString(
								FlyApplication.context, "pwd", "");
						SharedPreferenceUtil.saveString(
								FlyApplication.context, "ucenterid", "");
						FlyApplication.USER_BI = "0";
						SinoStore.initData("", "", "", "", "");
					}
				}

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
				}

				@Override
				protected RootVo doInBackground(Void... params) {
					RootVo accusationStatus = null;

					try {
						accusationStatus = RemoteImpl.getInstance()
								.getAccusationStatus();
					} catch (Exception e) {
						e.printStackTrace();
					}
					return accusationStatus;
				}

			}.execute();
		}
	}

	/**
	 * Reports task completion for the signed-in user. On success the returned point total replaces
	 * USER_BI and the stored "score", which onCreate reads on the next launch.
	 */
	public void completeTask(final String id, final String type) {
		if (!"-1".equals(FlyApplication.USER_ID)) {
			new AsyncTask<Void, Void, ScoreVo>() {

				@Override
				protected void onPostExecute(ScoreVo result) {
					super.onPostExecute(result);

					if (result != null
							&& Constants.PHP_CONNECTION_SUCCESS
									.equals(result.getCode())) {
						FlyApplication.USER_BI = result.getJifen();
						SharedPreferenceUtil.saveString(
								MainActivity.this, "score",
								result.getJifen());
					}
				}

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
				}

				@Override
				protected ScoreVo doInBackground(Void... params) {
					ScoreVo scoreVo = null;
					try {
						scoreVo = RemoteImpl.getInstance().completeTask(
								id, type);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return scoreVo;
				}

			}.execute();
		}
	}

	/**
	 * Only status "1" is written as "auditStatus"; any other status, or a failed request, leaves
	 * the stored value unchanged.
	 */
	private void getUserAuthInfo() {
		if (!"-1".equals(FlyApplication.USER_ID)) {
			new AsyncTask<Void, Void, AuthStatusVo>() {
				@Override
				protected void onPostExecute(AuthStatusVo result) {
					super.onPostExecute(result);

					if (result != null
							&& Constants.CONNECTION_SUCCESS.equals(result
									.getCode())) {
						if ("1".equals(result.getStatus())) {
							SharedPreferenceUtil.saveString(
									MainActivity.this,
									"auditStatus", "1");
						}

					}
				}

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
				}

				@Override
				protected AuthStatusVo doInBackground(Void... params) {
					AuthStatusVo vo = null;

					try {
						vo = RemoteImpl.getInstance().certStatus(
								FlyApplication.USER_ID);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return vo;
				}

			}.execute();
		}
	}

	/**
	 * Fetches the server version in the background and opens the update dialog when its name
	 * differs from the installed version name. Any difference triggers it, not only a newer name.
	 */
	private void getVersiont() {
		new AsyncTask<Void, Void, VersionVo>() {
			@Override
			protected void onPostExecute(VersionVo result) {
				super.onPostExecute(result);

				if (result != null
						&& Constants.CONNECTION_SUCCESS.equals(result.getCode())) {

					if (!StringUtil.equals(result.getVersionName(),
							VersionUitls.getVersionName(MainActivity.this))) {
						// The server's version name is published through FlyApplication before the
						// dialog opens.
						FlyApplication.VERSION_NAME = result.getVersionName();
						showDialog(result);
					}
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected VersionVo doInBackground(Void... params) {
				VersionVo v = null;

				try {
					v = RemoteImpl.getInstance().getVersion();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return v;
			}

		}.execute();
	}

	/**
	 * The dialog is kept in a field so onDestroy can unregister its download receiver.
	 */
	private void showDialog(VersionVo result) {
		updateDialog = new UpdateDialog(this, "\u9ed1\u9f99\u6c5f\u65b0\u95fb\u65b0\u7248\u672c");
		updateDialog.showDialog(result);
	}

	protected void showShortToastMessage(String string) {
		Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Both the connectivity broadcast and the app's own "turnfragment" action reach
	 * NetChangeReceiver, and both only refresh the network type.
	 */
	private void initReciver() {
		netReceiver = new NetChangeReceiver();
		IntentFilter filter = new IntentFilter();
		// 网络有变化的时候会发广播
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction("com.pridenix.hljtv.turnfragment");
		// Priority affects ordering only for ordered broadcasts.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		registerReceiver(netReceiver, filter);
	}

	private Handler mhandler;

	@Override
	public void changeFragment(int id) {
		Fragment f = null;
		switch (id) {

		case 0:
			mHome = new SwitchHomeFragment();
			f = mHome;
			break;
		case 1:
			if (mSearch == null) {
				mSearch = new SearchFragment();
			}
			f = mSearch;
			break;
		case 2:
			if (mReply == null) {
				mReply = new ReplyFragment();
			}
			f = mReply;
			break;
		case 3:
			if (mSubscibe == null) {
				mSubscibe = new DirectPlayFragment();
			}
			f = mSubscibe;
			break;
		case 4:
			if (mPictures == null) {
				mPictures = new PicturesFragment();
			}
			f = mPictures;
			break;
		case 5:
			if (mListenNews == null) {
				mListenNews = new ListenNewsFragment();
			}
			f = mListenNews;
			break;
		case 6:
			if (mCluesHall == null) {
				mCluesHall = new CluesHallFragment();
			}
			f = mCluesHall;
			break;
		case 8:
			if (interaction == null) {
				interaction = new InteractionFragment(); // 互动
			}
			f = interaction;
			break;
		case 9:
			if (mchannelHall == null) {
				mchannelHall = new ChannelHallFragment(); // 台端频道
			}
			f = mchannelHall;
			break;
		}
		// currentLabel is updated even when no fragment matched the id.
		currentLabel = id;
		if (f != null) {
			// Restores touch mode 1 on the above view for the new page.
			mSlidingMenu.setTouchModeAbove(1);
			FragmentTransaction mFragementTransaction1 = getSupportFragmentManager()
					.beginTransaction();
			mFragementTransaction1.replace(R.id.centerLayout, f);
			// commitAllowingStateLoss lets the swap run after onSaveInstanceState without
			// throwing, at the cost that the change may not survive a restore.
			mFragementTransaction1.commitAllowingStateLoss();
			mhandler.sendEmptyMessageDelayed(0, 500);

		}
	}

	/**
	 * Configures the left menu from the screen width. On a 1080 px wide screen the shadow is 27 px
	 * and the behind offset is 270 px, so the opened menu covers 810 px.
	 */
	private void initSlidingMenu() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int mScreenWidth = dm.widthPixels;
		setBehindContentView(R.layout.main_left_layout);
		mSlidingMenu = getSlidingMenu();
		mSlidingMenu.setMode(0);
		setBehindContentView(R.layout.main_left_layout);
		// 设置左右滑菜单
		mSlidingMenu.setShadowWidth(mScreenWidth / 40);
		mSlidingMenu.setBehindOffset(mScreenWidth / 4);
		mSlidingMenu.setFadeDegree(0.33f);
		mSlidingMenu.setShadowDrawable(R.drawable.slidingmenu_shadow);
		mSlidingMenu.setSecondaryShadowDrawable(R.drawable.right_shadow);
		mSlidingMenu.setFadeEnabled(true);
		mSlidingMenu.setBehindScrollScale(0.333f);
		mSlidingMenu
				.setTouchModeAbove(1);
		// When the search page (label 1) is showing, opening the menu hides the keyboard; the left
		// fragment is then asked to play its animation.
		mSlidingMenu.setOnOpenListener(new SlidingMenu.OnOpenListener() {
			@Override
			public void onOpen() {
				if (currentLabel == 1) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					if (getCurrentFocus() != null)
						imm.hideSoftInputFromWindow(getCurrentFocus()
								.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
				}

				if (mLeftFragment == null) {
					mLeftFragment = new LeftFragment();
				}
				mLeftFragment.setAnimation();
			}
		});
		// The left fragment is created if onOpen has not already created it, registered as the
		// source of changeFragment calls, and placed in the menu container.
		FragmentTransaction mFragementTransaction = getSupportFragmentManager()
				.beginTransaction();
		if (mLeftFragment == null) {
			mLeftFragment = new LeftFragment();
		}
		mLeftFragment.setChangeFragmentListener(MainActivity.this);
		mFragementTransaction.replace(R.id.main_left_fragment, mLeftFragment);
		mFragementTransaction.commitAllowingStateLoss();
	}

	/**
	 * Time of the last Back press that showed the exit toast; 0 until then.
	 */
	private long mExitTime;

	/**
	 * 
	 * 按两次返回键退出应用程序
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			LogUtil.i("currentLabel==========" + currentLabel);

			// Two Back presses within 2000 ms exit. Example: a press at time t shows the toast; a
			// press at t+1500 finishes; a press at t+2500 shows the toast again and restarts the
			// window.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "\u518d\u6309\u4e00\u6b21\u9000\u51fa\u9ed1\u9f99\u6c5f\u65b0\u95fb", 0).show();

				mExitTime = System.currentTimeMillis();

			} else {

				finish();
			}

			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU
				&& event.getRepeatCount() == 0) {
			LogUtil.i("点击菜单键了");
			mSlidingMenu.toggle();
			return true;

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.i("onDestroy");
		// saveCol must run before clearList because it reads the list that clearList discards.
		saveCol(this);
		clearList();
		FlyApplication.colEditType = false;
		// Resets the home fragment's static position so the next launch starts from 0.
		HomeFragment.current = 0;
		unregisterReceiver(netReceiver);
		netReceiver = null;
		lock.stop();
		boolean isPush = SharedPreferenceUtil.getBooleanDefultTrue(MainActivity.this, "isPush");
		if (isPush) {
			JPushInterface.resumePush(MainActivity.this);
		} else {
			JPushInterface.stopPush(MainActivity.this);
		}
		// Only a dialog that was shown and has a download receiver needs unregistering.
		if(updateDialog != null && updateDialog.getDownloadReceiver() != null){
			unregisterReceiver(updateDialog.getDownloadReceiver());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Compares the stored flag with the one applied, so the theme is reapplied only after it
		// changed elsewhere.
		if (nightChange != SharedPreferenceUtil.getBoolean(MainActivity.this,
				"isNight")) {

			nightChange = SharedPreferenceUtil.getBoolean(
					MainActivity.this, "isNight");

			if (SharedPreferenceUtil.getBoolean(MainActivity.this,
					"isNight")) {

				setTheme(R.style.NightTheme);

				setting.setScreenLight(0.3f);
			} else {

				setTheme(R.style.LightTheme);
				// Returning to light restores the brightness saved in onCreate rather than a fixed
				// value.
				setting.setScreenLight(FlyApplication.ScreenLight);
			}
			// setTheme reaches only views inflated after it; the window already shown takes the
			// new theme's background here.
			TypedArray a = obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
			getWindow().setBackgroundDrawable(a.getDrawable(0));
			a.recycle();
		}
	}

	/**
	 * Refreshes the network type for every broadcast registered in initReciver.
	 */
	public class NetChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			NetWorkUtil.getNetWorkInfoType(MainActivity.this);
		}
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Stores the shared label list as a JSON array of {id, title} maps under "homeLabel". A null
	 * or empty list returns early, keeping the previously saved value; two entries produce a
	 * two-element array.
	 */
	public static void saveCol(Context context) {
		if (FlyApplication.list == null || FlyApplication.list.size() < 1) {
			return;
		}
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < FlyApplication.list.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("id", FlyApplication.list.get(i).getId());
			map.put("title", FlyApplication.list.get(i).getCTitle());
			list.add(map);
		}
		String homeValue = JSON.toJSONString(list);
		LogUtil.i("homeValue==" + homeValue);
		SharedPreferenceUtil.saveString(context, "homeLabel", homeValue);
	}

	/**
	 * Empties and then drops the shared list, so later readers find null rather than an empty
	 * list.
	 */
	private void clearList() {
		if (FlyApplication.list != null) {
			FlyApplication.list.clear();
			FlyApplication.list = null;
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// getInt without a default yields 0 when the key is missing, matching the field's initial
		// value.
		currentLabel = savedInstanceState.getInt("currentLabel");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("currentLabel", currentLabel);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * 切换fragment
	 */
	public void turnToFragment(FragmentTransaction mFragementTransaction,
			Fragment fromFragment, Fragment toFragment) {
		LogUtil.i("切换的fragment====" + toFragment);
		if (!toFragment.isAdded()) {
			// 否则添加下一个到Activity中
			if (fromFragment != null) {
				// 隐藏当前的Fragment
				mFragementTransaction.hide(fromFragment);
			}
			mFragementTransaction.add(R.id.centerLayout, toFragment,
					toFragment.getTag());
		} else {
			// 隐藏当前的Fragment
			if (fromFragment != null) {
				mFragementTransaction.hide(fromFragment);
			}
			mFragementTransaction.show(toFragment);
		}
		mFragementTransaction.commitAllowingStateLoss();
	}
}
