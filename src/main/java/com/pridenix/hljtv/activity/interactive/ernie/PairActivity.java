/*
 * Runs a shake-to-pair screen. On start it waits for the window to attach, restores any countdown
 * saved in shared preferences, and asks the server whether a pairing activity is running. When one
 * is running and the user's sex is set, a shake of the accelerometer sends a pair request, and the
 * reply starts a countdown shown in a popup. A Timer ticks that countdown on the UI thread; at
 * zero it requests the partner's id and then both users' profiles. The countdown's start time and
 * length are kept under "countDown" and "downTime" so it survives leaving the screen, and a
 * sliding drawer holds a paged, pull-to-refresh history filled by two chained requests.
 */
package com.pridenix.hljtv.activity.interactive.ernie;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.ShareAbstractActivity;
import com.pridenix.hljtv.activity.interactive.MyPublicDialog;
import com.pridenix.hljtv.adapter.PairHistoryApapter;
import com.pridenix.hljtv.beans.HistoryPairInfoVo;
import com.pridenix.hljtv.beans.HistoryPairVo;
import com.pridenix.hljtv.beans.PairCountdownVo;
import com.pridenix.hljtv.beans.PairInfoVo;
import com.pridenix.hljtv.beans.PairUserInfo;
import com.pridenix.hljtv.beans.PairingUserInfo;
import com.pridenix.hljtv.beans.RootVo;
import com.pridenix.hljtv.beans.WaveNumberVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.xmpp.push.utils.LogUtil;
import com.pridenix.xmpp.push.utils.NetWorkUtil;
import com.pridenix.hljtv.util.SharedPreferenceUtil;
import com.pridenix.hljtv.util.constants.Constants;
import com.pridenix.hljtv.widget.PullToRefreshView;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalBitmap;

public class PairActivity extends ShareAbstractActivity implements
		SlidingDrawer.OnDrawerOpenListener, SlidingDrawer.OnDrawerCloseListener, SensorEventListener,
		CompoundButton.OnCheckedChangeListener, PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener {

	private RelativeLayout bg, layout, pop;
	private View myOut, otherOut;
	private ImageView myHead, otherHead, haveDoing;
	private TextView myName, otherName, myAge, otherAge, myAuto, otherAuto,
			countDown;
	private RelativeLayout pairInfo;

	private SlidingDrawer slidingdrawer;
	private ImageButton handle;
	private PullToRefreshView pullView;
	private ListView listView;
	private PairHistoryApapter adapter;

	/**
	 * The TimerTask that currently drives the countdown; downTime cancels it and replaces it with
	 * a new one each time a countdown starts.
	 */
	private TimerTask task;
	/**
	 * One countdown tick, posted to the UI thread by task.
	 */
	private Runnable timeRun;
	/**
	 * Single Timer for the life of the activity; cancelled when the countdown reaches zero and in
	 * onDestroy.
	 */
	private Timer timer;

	private SensorManager sensorManager;
	/**
	 * Dialog shown when the server reports that no partner was found.
	 */
	private MyPublicDialog dialog1;

	// 修改性别弹窗
	private String content;
	private AlertDialog dialog;
	private LayoutInflater inflater;
	/**
	 * The field has the same name as its class, so at call sites such as Vibrator.vibrate the name
	 * resolves to this field, not the type.
	 */
	private Vibrator Vibrator;

	// 根据不同的情况来刷新不同的数据
	// timeOrInfo = 0 --》第一次 刷新时间
	// timeOrInfo = 1 --》刷新配对id
	// timeOrInfo = 2 --》刷新配对信息
	private int timeOrInfo = 0;
	// 重新请求是否有配对活动时使用的isFirst
	private boolean isReFirst;

	/**
	 * Seconds left in the countdown; decremented by timeRun and recomputed from preferences in
	 * showTimePopwindow and onResume.
	 */
	private int time = 0;
	// 是否第一次加载
	private boolean frist = true;
	/**
	 * History entries fetched so far across pages; pushHistoryPairInfo reads each entry's time
	 * from here by position.
	 */
	private HistoryPairVo data = new HistoryPairVo();
	/**
	 * Next history page to request; reset to 0 when the drawer closes and on pull-down refresh.
	 */
	private int pageNo = 0;
	/**
	 * Comma-joined user ids of the history entries just fetched, passed to pushHistoryPairInfo and
	 * emptied after a successful lookup.
	 */
	private String pairUserId = "";
	/**
	 * Profiles shown in the history list; replaced for a first page and appended to for later
	 * pages.
	 */
	private PairingUserInfo pairingUserInfo;
	/**
	 * Main-thread handler used to retry work until the window has a token.
	 */
	private Handler handler = new Handler();
	private FinalBitmap fb;
	/**
	 * True until showTimePopwindow finds a saved countdown; loadTime only arms the shake and
	 * starts music while it holds.
	 */
	private boolean isFirst = true;

	/**
	 * Lets onDrawerOpened load history once per opening; onDrawerClosed sets it back.
	 */
	private boolean historyFlag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pair);
		fb = FinalBitmap.create(this);
		// The reload button repeats whichever request timeOrInfo says ran last: 0 the activity
		// check, 1 the partner id, 2 the pair profiles.
		reLoadTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (timeOrInfo) {
				case 0:
					loadTime(true, isReFirst, 1);
					break;
				case 1:
					pushPairId();
					break;
				case 2:
					pushPairInfo(otherId);
					break;

				default:
					break;
				}
			}
		});
		init();
		// The first use of these services comes from the runnable posted in init, which runs after
		// onCreate returns, so both are set by then.
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		Vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
	}

	private void init() {
		titleView.setTextColor(getResources().getColor(R.color.white));
		titleView.setText("配对");
		titleRelativeLayout.setBackgroundResource(R.drawable.img_title_bg);
		if (FlyApplication.SHOW_MUSIC1) {
			templateButtonRight.setBackgroundResource(R.drawable.interatcion_img_voice);
		} else {
			templateButtonRight.setBackgroundResource(R.drawable.no_voice);
		}
		templateButtonLeft.setImageResource(R.drawable.img_back);

		bg = (RelativeLayout) findViewById(R.id.rl_id5);
		myHead = (ImageView) findViewById(R.id.iv_person_head);
		haveDoing = (ImageView) findViewById(R.id.iv1);
		otherHead = (ImageView) findViewById(R.id.iv_person_head1);
		myOut = findViewById(R.id.iv_person_head_out);
		otherOut = findViewById(R.id.iv_person_head_out1);
		myName = (TextView) findViewById(R.id.tv);
		otherName = (TextView) findViewById(R.id.tv3);
		myAge = (TextView) findViewById(R.id.tv1);
		otherAge = (TextView) findViewById(R.id.tv4);
		myAuto = (TextView) findViewById(R.id.tv2);
		otherAuto = (TextView) findViewById(R.id.tv5);

		// 配对信息布局
		pairInfo = (RelativeLayout) findViewById(R.id.rl_id4);

		slidingdrawer = (SlidingDrawer) findViewById(R.id.slidingdrawer);
		handle = (ImageButton) findViewById(R.id.handle);
		pullView = (PullToRefreshView) findViewById(R.id.pull);
		listView = (ListView) findViewById(R.id.lv_id);

		pop = (RelativeLayout) findViewById(R.id.pop);
		countDown = (TextView) findViewById(R.id.tv8);

		// A placeholder task that this method does not schedule; it exists so downTime has a task
		// to cancel.
		task = new TimerTask() {

			@Override
			public void run() {
				runOnUiThread(timeRun);
			}
		};

		adapter = new PairHistoryApapter(this);
		adapter.setData(new ArrayList<PairUserInfo>());
		listView.setAdapter(adapter);

		pullView.setOnHeaderRefreshListener(this);
		pullView.setOnFooterRefreshListener(this);

		slidingdrawer.setOnDrawerOpenListener(this);
		slidingdrawer.setOnDrawerCloseListener(this);

		inflater = LayoutInflater.from(this);
		timer = new Timer();
		
		// Popups and dialogs need an attached window, so this polls every 5 ms until the decor
		// view has a window token. showTimePopwindow runs first because it may clear isFirst, and
		// loadTime then reads the updated value, so a resumed countdown does not re-arm the shake
		// or restart the music.
		Runnable r = new Runnable() {

			@Override
			public void run() {
				if (PairActivity.this.getWindow().getDecorView()
						.getWindowToken() != null) {
					showTimePopwindow();
					loadTime(true, isFirst, 1);
					handler.removeCallbacks(this);
				} else {
					handler.postDelayed(this, 5);
				}
			}
		};
		handler.post(r);
		
		// Example: with time at 2, the first tick shows "0:01"; the next tick reaches 0, stops the
		// timer, clears both saved keys so no countdown is restored later, hides the popup and
		// asks for the partner id.
		timeRun = new Runnable() {

			@Override
			public void run() {
				time--;
				LogUtil.i("倒计时----"+time);
				if (time > 0) {
					countDown
							.setText(PairActivity.this.getTimeFromInt(time));
				} else {
					timer.cancel();
					time = 0;
					SharedPreferenceUtil.saveLong(PairActivity.this,
							"countDown", 0);
					SharedPreferenceUtil.saveInt(PairActivity.this,
							"downTime", 0);
					countDown.setText("00:00");
					pop.setVisibility(View.GONE);
					pop.setAnimation(AnimationUtils.loadAnimation(
							PairActivity.this, R.anim.anim_scale_out));
					pushPairId();
				}

			}
		};
		
		// Toggles the app-wide music flag. Turning it off stops and frees the shared player;
		// turning it on only sets the flag, and playback starts later in loadTime.
		templateButtonRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (FlyApplication.SHOW_MUSIC1) {
					FlyApplication.SHOW_MUSIC1 = false;
					templateButtonRight
							.setBackgroundResource(R.drawable.no_voice);
					if (FlyApplication.mediaPlayer != null) {
						FlyApplication.mediaPlayer.stop();
						FlyApplication.mediaPlayer.release();
						FlyApplication.mediaPlayer = null;
					}
				} else {
					templateButtonRight
							.setBackgroundResource(R.drawable.interatcion_img_voice);
					FlyApplication.SHOW_MUSIC1 = true;
				}
			}
		});
	}

	// 恢复上次未结束的倒计时，已结束则请求配对结果
	private void showTimePopwindow() {
		// countDown holds the start time in ms and downTime the length in seconds. Example: a 120
		// s countdown started 30 s ago gives (120000 + start − now) / 1000 = 90, shown as "1:30".
		long longTime = SharedPreferenceUtil.getLong(this, "countDown");
		int downTime = SharedPreferenceUtil.getInt(this, "downTime");
		if (0 != longTime) {
			int remaining = (int) ((Long.valueOf(downTime * 1000).intValue() + longTime - System
					.currentTimeMillis()) / 1000);
			// Any saved countdown, whether still running or expired, marks this entry as not the
			// first.
			isFirst = false;
			if (remaining > 0) {
				time = remaining;
				createTimePop();
				countDown.setText(getTimeFromInt(time));
				downTime();
			} else {
				SharedPreferenceUtil.saveLong(this, "countDown", 0);
				SharedPreferenceUtil.saveInt(this, "downTime", 0);
				// An expired countdown whose result was never shown still asks for the partner id.
				if (!SharedPreferenceUtil.getBoolean(this, "isPairShowed")) {
					pushPairId();
				}
			}
		}
	}

	@Override
	public void onDrawerOpened() {
		handle.setImageResource(R.drawable.btn_pair_down);
		if (historyFlag) {
			historyFlag = false;
			getHistory(true);
		}

	}

	@Override
	public void onDrawerClosed() {
		handle.setImageResource(R.drawable.btn_pair_up);
		historyFlag = true;
		frist = true;
		pageNo = 0;
	}

	@Override
	public void onAccuracyChanged(Sensor arg0, int arg1) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		int sensorType = event.sensor.getType();
		float[] values = event.values;
		if (sensorType == Sensor.TYPE_ACCELEROMETER) {

			// A reading above 15 m/s² on any axis counts as a shake; gravity alone is about 9.8,
			// so the phone has to be moved sharply.
			if ((Math.abs(values[0]) > 15 || Math.abs(values[1]) > 15 || Math
					.abs(values[2]) > 15)) {

				Vibrator.vibrate(800);
				// Unregistering at once limits each shake to one pair request; shakeService
				// registers again after a failure.
				sensorManager.unregisterListener(this);
				// Waits for an attached window, as in init, because updateInfo shows a waiting
				// dialog.
				Runnable r = new Runnable() {

					@Override
					public void run() {
						if (PairActivity.this.getWindow().getDecorView()
								.getWindowToken() != null) {
							updateInfo();
							handler.removeCallbacks(this);
						} else {
							handler.postDelayed(this, 5);
						}
					}
				};
				handler.post(r);

			}
		}

	}

	private void updateInfo() {

		// The no-network toast is shown once per app flag; after netShow is set, later calls go on
		// and make the request.
		if (NetWorkUtil.NO_NETWORK && !FlyApplication.netShow) {
			showShortToastMessage(getResources().getString(
					R.string.no_connections));
			FlyApplication.netShow = true;
		} else {
			new ItktAsyncTaskWithDialog<Void, Void, PairCountdownVo>(
					"请求配对中...", true, false) {

				@Override
				public PairCountdownVo before(Void... params) throws Exception {
					return RemoteImpl.getInstance().sendPairInfo();
				}

				@Override
				public void after(PairCountdownVo result) {
					if (result == null) {
						shakeService();
						showShortToastMessage("请求失败,请摇晃手机重试");
					} else {
						if ("0".equals(result.getCode())) {
							PairActivity.this.createTimePop();
							// Integer.valueOf throws NumberFormatException if the time text is not
							// an integer.
							time = Integer.valueOf(result.getTime());
							countDown
									.setText(PairActivity.this
											.getTimeFromInt(time));
							SharedPreferenceUtil.saveLong(PairActivity.this,
									"countDown", System.currentTimeMillis());
							SharedPreferenceUtil.saveInt(PairActivity.this,
									"downTime", Integer.valueOf(result.getTime()));
							downTime();
						} else {
							shakeService();
							showShortToastMessage("请求失败,请摇晃手机重试");
						}
					}
				}

				@Override
				public void exception() {
					dismissWaitingDialog();
					shakeService();
					showShortToastMessage("请求失败,请摇晃手机重试");
				}
			}.execute();
		}

	}

	private void createTimePop() {
		pop.setVisibility(View.VISIBLE);
		pop.setAnimation(AnimationUtils.loadAnimation(PairActivity.this,
				R.anim.anim_scale_in));
	}

	/**
	 * Formats seconds as minutes:seconds, with seconds padded to two digits and minutes unpadded.
	 * secondnd holds the whole minutes and million the remaining seconds. For example, 125 gives
	 * "2:05", 600 gives "10:00", and zero or less gives "0:00".
	 */
	private String getTimeFromInt(int time) {
		String s = "";
		if (time <= 0) {
			s = "0:00";
		} else {
			int secondnd = time / 60;
			int million = time % 60;
			String f = String.valueOf(secondnd);
			String s1 = "";
			if (million >= 10) {
				s1 = String.valueOf(million);
			} else {
				s1 = "0" + String.valueOf(million);
			}

			s = f + ":" + s1;
		}

		return s;
	}

	/**
	 * Registers this activity for accelerometer events at normal rate; onSensorChanged then waits
	 * for a shake.
	 */
	private void shakeService() {
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	/**
	 * flag is passed on to the task and time appears only in log lines. isFirst is kept in
	 * isReFirst so the reload button can repeat the same call.
	 */
	private void loadTime(boolean flag, final boolean isFirst, final int time) {
		if (NetWorkUtil.NO_NETWORK && !FlyApplication.netShow) {
			showShortToastMessage(getResources().getString(
					R.string.no_connections));
			FlyApplication.netShow = true;
		} else {
			LogUtil.i("进入方法=="+time+"===="+System.currentTimeMillis());
			timeOrInfo = 0;
			isReFirst = isFirst;
			new ItktOtherAsyncTask<Void, Void, WaveNumberVo>(flag) {

				@Override
				public WaveNumberVo before(Void... params) throws Exception {
					LogUtil.i("开始请求==="+time+"==="+System.currentTimeMillis());
					return RemoteImpl.getInstance().getWaveNum("1");
					
				}

				@Override
				public void after(WaveNumberVo result) {
					// Drops the reply if the window is gone by the time it arrives.
					if (PairActivity.this.getWindow().getDecorView()
							.getWindowToken() != null) {
						LogUtil.i("请求到活动========"+time+"=========="+System.currentTimeMillis());
						if (result == null) {
							showReLoading();
						} else {
							// Flag "0" means an activity is running. Pairing needs a saved sex of
							// "男" or "女"; without one, the sex dialog opens instead.
							if ("0".equals(result.getFlag())) {
								haveDoing.setVisibility(View.VISIBLE);
								// Resets isPairShowed so that a result for this activity can still
								// be fetched after an expired countdown.
								SharedPreferenceUtil.saveBoolean(
										PairActivity.this, "isPairShowed",
										false);
								if ("男".equals(SharedPreferenceUtil
										.getString(PairActivity.this, "sex"))
										|| "女".equals(SharedPreferenceUtil
												.getString(PairActivity.this,
														"sex"))) {
									if (isFirst) {
										
										// Only a first entry arms the shake and starts the music
										// from the asset 567.wav. Music is skipped if the flag is
										// off or the shared player is already playing.
										shakeService();
										try {
											if (FlyApplication.SHOW_MUSIC1) {
												if (FlyApplication.mediaPlayer == null
														|| !FlyApplication.mediaPlayer
																.isPlaying()) {
													// 播放背景音乐
													// 定义多媒体对象
													FlyApplication.mediaPlayer = new MediaPlayer();
													AssetFileDescriptor fileDescriptor = getAssets()
															.openFd(
																	"567.wav");
													FlyApplication.mediaPlayer
															.setDataSource(
																	fileDescriptor
																			.getFileDescriptor(),
																	fileDescriptor
																			.getStartOffset(),
																	fileDescriptor
																			.getLength());
													// 准备、播放
													FlyApplication.mediaPlayer
															.prepare();
													FlyApplication.mediaPlayer
															.start();
												}
											}
										} catch (IOException e) {
											e.printStackTrace();
										}
									}

								} else {
									try {
										showSexChange();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							} else if ("1".equals(result.getFlag())) {
								haveDoing.setVisibility(View.INVISIBLE);
								if (isFirst) {
									bg.setBackgroundDrawable(PairActivity.this
											.getResources()
											.getDrawable(
													R.drawable.bg_pair_nodoing));
								}
								LogUtil.i("没有活动========"+time+"=========="+System.currentTimeMillis());
							}

						}
					}
				}

				@Override
				public void exception() {
					showReLoading();
				}
			}.execute();
		}

	}

	/**
	 * Builds the sex dialog. It cannot be cancelled; the back key finishes the activity instead,
	 * so the user must pick a sex to stay on the screen. The layout is set after show, once the
	 * dialog's window exists.
	 */
	protected void showSexChange() {
		layout = (RelativeLayout) inflater.inflate(R.layout.pop_pair_changesex,
				null);
		RadioButton boy = (RadioButton) layout.findViewById(R.id.radio0);
		RadioButton girl = (RadioButton) layout.findViewById(R.id.radio1);
		boy.setOnCheckedChangeListener(PairActivity.this);
		girl.setOnCheckedChangeListener(PairActivity.this);
		dialog = new AlertDialog.Builder(PairActivity.this).create();
		// 设置对话框的按键事件监听器 DialogInterface.OnKeyListener
		DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
			// 在DialogInterface.OnKeyListener这个监听器接口中 需要复写onKey(DialogInterface
			// dialog, int
			// keyCode, KeyEvent event)这个方法
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if ((keyCode == KeyEvent.KEYCODE_BACK)
						&& (event.getRepeatCount() == 0)) {
					PairActivity.this.finish();
					return true;
				} else {
					return false;
				}
			}
		};
		dialog.setOnKeyListener(keylistener);
		dialog.setCancelable(false);
		dialog.show();
		dialog.getWindow().setContentView(layout);
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown timer, the shake listener and the shared music player so none of
		// them outlive the screen.
		super.onDestroy();
		if (timer != null) {
			timer.purge();
			timer.cancel();
		}
		sensorManager.unregisterListener(this);
		if (FlyApplication.mediaPlayer != null) {
			FlyApplication.mediaPlayer.release();
			FlyApplication.mediaPlayer = null;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
		// Only a newly checked button acts; the callback with false for the button being unchecked
		// is ignored.
		switch (arg0.getId()) {
		case R.id.radio0:
			if (isChecked) {
				content = "1";
				modifySex();
			}
			break;
		case R.id.radio1:
			if (isChecked) {
				content = "2";
				modifySex();
			}
			break;
		default:
			break;
		}

	}

	public void modifySex() {
		new ItktAsyncTaskWithDialog<Void, Void, RootVo>("正在提交...", true, true) {

			@Override
			public RootVo before(Void... params) throws Exception {
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("userId", FlyApplication.USER_ID);
				// The sex code is URL-encoded twice before going into the JSON that becomes part
				// of the request path.
				param.put("content",
						URLEncoder.encode(
								URLEncoder.encode(content, "UTF-8"), "UTF-8"));
				param.put("type", "3");
				String jsonString = JSON.toJSONString(param);

				String url = "updateUserRegisterInfo" + "/" + jsonString;
				return RemoteImpl.getInstance().updateUserRegisterInfo(url);
			}

			@Override
			public void after(RootVo result) {
				if (PairActivity.this.getWindow().getDecorView()
						.getWindowToken() != null) {
					if (result == null) {
						showShortToastMessage(getString(R.string.modify_fail));
					} else {
						if (Constants.CONNECTION_SUCCESS.equals(result
								.getCode())) {
							// On success the code is saved as the text that loadTime checks, "1"
							// as "男" and "2" as "女"; then the shake is armed and the dialog
							// closed.
							if ("1".equals(content)) {
								SharedPreferenceUtil.saveString(
										PairActivity.this, "sex", "男");
							} else if ("2".equals(content)) {
								SharedPreferenceUtil.saveString(
										PairActivity.this, "sex", "女");
							}
							showShortToastMessage("修改成功!");
							sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
							Vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
							sensorManager.registerListener(PairActivity.this,
									sensorManager
											.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
									SensorManager.SENSOR_DELAY_NORMAL);
							dialog.dismiss();
						} else {
							showShortToastMessage(result.getMsg());
						}
					}
				}
			}

			@Override
			public void exception() {
				dismissWaitingDialog();
				showShortToastMessage("修改失败,请重试!");
			}
		}.execute();
	}

	/**
	 * Cancels any previous tick task so only one runs, then ticks every second, starting one
	 * second from now. TimerTask runs on the timer's own thread, which is why the tick is posted
	 * to the UI thread.
	 */
	private void downTime() {
		if ((task != null) && (timer != null)) {
			task.cancel();
		}
		task = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(timeRun); // 用的是runOnUiThread方法，关键是要在UI线程中，执行结果会直接体现在UI界面上
			}
		};
		timer.schedule(task, 1000, 1000);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Recomputes the time left from the saved start and length so the time spent away is
		// counted. Example: a 60 s countdown left for 20 s shows "0:40", and the timer keeps
		// ticking from there.
		long time1 = SharedPreferenceUtil.getLong(this, "countDown");
		int time2 = SharedPreferenceUtil.getInt(this, "downTime");
		if (0 != time1) {
			time = (int) ((Long.valueOf(time2 * 1000).intValue() + time1 - System
					.currentTimeMillis()) / 1000);
			countDown.setText(getTimeFromInt(time));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	/**
	 * Asks for the partner after the countdown. Code "2" means no partner: isPairShowed is set so
	 * an expired countdown is not queried again, and a dialog offers to share or close. Code "0"
	 * stores the partner id for the reload button and loads both profiles. Null, an exception or
	 * any other code shows the reload view.
	 */
	private void pushPairId() {
		timeOrInfo = 1;
		new ItktOtherAsyncTask<Void, Void, PairInfoVo>() {

			@Override
			public PairInfoVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().pushPairInfo();
			}

			@Override
			public void after(PairInfoVo result) {

				if (PairActivity.this.getWindow().getDecorView()
						.getWindowToken() != null) {
					if (result == null) {
						showReLoading();
					} else if ("2".equals(result.getCode())) {
						SharedPreferenceUtil.saveBoolean(PairActivity.this,
								"isPairShowed", true);
						dialog1 = new MyPublicDialog(PairActivity.this, true,
								"配对失败,敬请期待下次活动", "", "");
						dialog1.rela.setVisibility(View.GONE);
						dialog1.message.setVisibility(View.GONE);
						dialog1.dialog_big_btn_confirm
								.setVisibility(View.GONE);
						dialog1.dialog_small_btn_cancel
								.setVisibility(View.VISIBLE);
						dialog1.dialog_small_btn_confirm
								.setVisibility(View.VISIBLE);
						dialog1.setCanceledOnTouchOutside(false);
						dialog1.setMyDialogListener(new MyPublicDialog.MyDialogListener() {

							@Override
							public void doXianChang() {
							}

							@Override
							public void doNegative() {
								// 分享
								PairActivity.this.showShareDialog();
								dialog1.dismiss();
							}

							@Override
							public void doKuaiDi() {
							}

							@Override
							public void doPositive() {
								dialog1.dismiss();
							}

							@Override
							public void doBigPositive() {
							}
						});
						try {
							dialog1.show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if ("0".equals(result.getCode())) {
						otherId = result.getUserid();
						pushPairInfo(result.getUserid());
					} else {
						showReLoading();
					}
				}
			}

			@Override
			public void exception() {
				showReLoading();
			}
		}.execute();
	}

	private String otherId;

	/**
	 * Requests both profiles with "myId,otherId". The reply's sysUsers is read with this user at
	 * index 0 and the partner at index 1, so the order of the ids matters.
	 */
	private void pushPairInfo(final String otherId) {
		timeOrInfo = 2;
		new ItktOtherAsyncTask<Void, Void, PairingUserInfo>() {

			@Override
			public PairingUserInfo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getPairingUserInfo(
						FlyApplication.USER_ID + "," + otherId);
			}

			@Override
			public void after(PairingUserInfo result) {
				if (PairActivity.this.getWindow().getDecorView()
						.getWindowToken() != null) {
					if (result == null) {
						showReLoading();
					} else {
						if (Constants.CONNECTION_SUCCESS.equals(result
								.getCode())) {
							haveDoing.setVisibility(View.INVISIBLE);
							SharedPreferenceUtil.saveBoolean(PairActivity.this,
									"isPairShowed", true);
							pairInfo.setVisibility(View.VISIBLE);
							pairInfo.setAnimation(AnimationUtils
									.loadAnimation(PairActivity.this,
											R.anim.anim_translate_pairinfo));
							PairUserInfo myInfo = result.getSysUsers().get(0);
							PairUserInfo otherInfo = result.getSysUsers()
									.get(1);
							// Portraits are loaded only when the app-wide isShowPic flag is set.
							if(FlyApplication.isShowPic){
								fb.display(myHead, myInfo.getPortrait());
								fb.display(otherHead, otherInfo.getPortrait());
							}
							
							myName.setText(myInfo.getNickname());
							otherName.setText(otherInfo.getNickname());
							myAge.setText(myInfo.getBirthday());
							otherAge.setText(otherInfo.getBirthday());
							myAuto.setText(myInfo.getSignName());
							otherAuto.setText(otherInfo.getSignName());

							// setCompoundDrawables draws with the drawable's own bounds, so the
							// bounds are set to the minimum size first; otherwise the icons would
							// have zero size.
							Drawable drawable1 = getResources().getDrawable(
									R.drawable.boy);
							drawable1.setBounds(0, 0,
									drawable1.getMinimumWidth(),
									drawable1.getMinimumHeight());
							Drawable drawable2 = getResources().getDrawable(
									R.drawable.img_girl);
							drawable2.setBounds(0, 0,
									drawable2.getMinimumWidth(),
									drawable2.getMinimumHeight());
							// Sex "1" gets the boy frame and icon and "2" the girl ones; any other
							// value leaves the previous look.
							if ("1".equals(myInfo.getSex())) {
								myOut.setBackgroundResource(R.drawable.bg_boy_head_pair);
								myAge.setCompoundDrawables(drawable1, null,
										null, null);
							} else if ("2".equals(myInfo.getSex())) {
								myOut.setBackgroundResource(R.drawable.bg_girl_head_pair);
								myAge.setCompoundDrawables(drawable2, null,
										null, null);
							}
							if ("1".equals(otherInfo.getSex())) {
								otherOut.setBackgroundResource(R.drawable.bg_boy_head_pair);
								otherAge.setCompoundDrawables(drawable1, null,
										null, null);
							} else if ("2".equals(otherInfo.getSex())) {
								otherOut.setBackgroundResource(R.drawable.bg_girl_head_pair);
								otherAge.setCompoundDrawables(drawable2, null,
										null, null);
							}
						} else {
							showReLoading();
						}
					}
				}
			}

			@Override
			public void exception() {
				showReLoading();
			}
		}.execute();
	}

	/**
	 * Looks up profiles for a comma-joined id list and stamps each profile with the time of its
	 * matching history entry.
	 */
	private void pushHistoryPairInfo(final String otherId, boolean isLoading) {
		new ItktAsyncTaskWithDialog<Void, Void, PairingUserInfo>("加载信息中...",
				isLoading, true) {

			@Override
			public PairingUserInfo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getPairingUserInfo(otherId);
			}

			@Override
			public void after(PairingUserInfo result) {
				if (PairActivity.this.getWindow().getDecorView()
						.getWindowToken() != null) {
					if (result == null) {
						showShortToastMessage("获取历史记录失败");
					} else {
						if (Constants.CONNECTION_SUCCESS.equals(result
								.getCode())) {
							pairUserId = "";
							// count is read before the adapter gets the new items, so item i of
							// this reply matches history entry count + i. Example: with 10 rows
							// shown and a second page of 10, reply items 0..9 take their times
							// from data entries 10..19.
							int count = adapter.getCount();
							for (int i = 0; i < result.getSysUsers().size(); i++) {
								result.getSysUsers().get(i)
										.setTime(data.getLists().get(count + i).getTime());
							}
							// A first page replaces the held list; later pages append to it, and
							// the adapter is given the combined list.
							if (frist) {
								pairingUserInfo = result;
								frist = false;
							} else {
								pairingUserInfo.getSysUsers().addAll(
										result.getSysUsers());
							}
							adapter.setData(pairingUserInfo.getSysUsers());
						} else {
							showShortToastMessage("获取历史记录失败");
						}
					}
				}
			}

			@Override
			public void exception() {
				showShortToastMessage("获取历史记录失败");
				dismissWaitingDialog();
			}
		}.execute();
	}

	/**
	 * Fetches one history page of 10 at pageNo, merges it into data, then chains
	 * pushHistoryPairInfo with that page's user ids.
	 */
	private void getHistory(boolean isLoading) {

		if (NetWorkUtil.NO_NETWORK && !FlyApplication.netShow) {
			showShortToastMessage(getResources().getString(
					R.string.no_connections));
			FlyApplication.netShow = true;
			pullView.onHeaderRefreshComplete();
			pullView.onFooterRefreshComplete();
		} else {
			new ItktAsyncTaskWithDialog<Void, Void, HistoryPairVo>("加载信息中...",
					isLoading, true) {

				@Override
				public HistoryPairVo before(Void... params) throws Exception {
					return RemoteImpl.getInstance().getHistoryPair(pageNo + "",
							"10");
				}

				@Override
				public void after(HistoryPairVo result) {
					if (PairActivity.this.getWindow().getDecorView()
							.getWindowToken() != null) {
						// Stops both refresh indicators whatever the reply, so the list does not
						// stay in a loading state.
						pullView.onFooterRefreshComplete();
						pullView.onHeaderRefreshComplete();
						if (result == null) {
							showShortToastMessage("加载失败,请重试!");
						} else {
							if ("0".equals(result.getCode())) {
								// A first page clears the adapter's list and replaces data, so
								// count in pushHistoryPairInfo starts at 0.
								if (frist) {
									if (adapter != null) {
										adapter.getData().clear();
									}
									data = result;
								} else {
									data.getLists().addAll(result.getLists());
								}

								for (HistoryPairInfoVo pairVo : result
										.getLists()) {
									if ("".equals(pairUserId)) {
										pairUserId = pairVo.getUserid();
									} else {
										pairUserId = pairUserId + ","
												+ pairVo.getUserid();
									}
								}

								// hasnext "1" advances pageNo and enables pull-up loading; any
								// other value disables it.
								if ("1".equals(result.getHasnext())) {
									pageNo++;
									pullView.setEnablePullLoadMoreDataStatus(true);
								} else {
									pullView.setEnablePullLoadMoreDataStatus(false);
								}

								pushHistoryPairInfo(pairUserId, isLoading);

							} else if ("2".equals(result.getCode())) {
								showShortToastMessage("暂无历史记录~");
							} else {
								showShortToastMessage("加载失败,请重试!");
							}
						}
					}
				}

				@Override
				public void exception() {
					dismissWaitingDialog();
					showShortToastMessage("加载失败请重试!");
				}
			}.execute();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		pageNo = 0;
		frist = true;
		getHistory(false);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		frist = false;
		getHistory(false);
	}
}
