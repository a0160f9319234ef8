/*
 * Runs a timed shake game: it either resumes a running round from static values in FlyApplication
 * or asks the remote service for the round's length, then counts accelerometer shakes during a
 * once-per-second countdown. When the countdown passes zero it stops the sensor, timer and
 * rotation, uploads the shake total and shows a result dialog that offers a retry or sharing. The
 * round state is shared through recLen (seconds left), count (shakes so far) and isCanWave, which
 * gates the start button and shake handling. FlyApplication.HAVE_TIME, WAVE_NUM and ALL_TIME
 * mirror that state, with HAVE_TIME equal to -1 meaning no round is running.
 */
package com.pridenix.hljtv.activity.yaoyiyao;

import android.annotation.SuppressLint;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.AbstractActivity;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.ShareAbstractActivity;
import com.pridenix.hljtv.activity.interactive.MyPublicDialog;
import com.pridenix.hljtv.beans.RootVo;
import com.pridenix.hljtv.beans.WaveNumberVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.xmpp.push.utils.NetWorkUtil;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class YaoActivity extends ShareAbstractActivity implements
		SensorEventListener {

	private TextView num1;
	private TextView num;
	private Button startButton;
	private Timer timer;
	private TextView time;
	/**
	 * Seconds left in the round; replaced by the server time or by HAVE_TIME, decremented once per
	 * timer tick, and the round ends once it drops below 1.
	 */
	private int recLen = 60;
	/**
	 * Becomes true when the server flag is "0" or a running round is resumed, and is cleared when
	 * an upload returns; while false, the start button and onSensorChanged do nothing.
	 */
	private boolean isCanWave = false;
	private SensorManager sensorManager;
	private Vibrator Vibrator;
	/**
	 * Filled by anima() about 100 ms after init and restarted on every counted shake.
	 */
	private AnimatorSet set = new AnimatorSet();
	private MyPublicDialog dialog;
	private ProgressBar progressBar;
	String message = "";

	/**
	 * Compared with the scaled speed computed in onSensorChanged; a speed at or above it counts as
	 * one shake.
	 */
	private final int SPEED_SHRESHOLD = 500;// 摇一摇触发的速度
	private final int UPTATE_INTERVAL_TIME = 250;// 每隔250ms获取一次加速传感器的值
	private ImageView zhuanpanBg;
	private ImageView centerImage;
	private AnimationDrawable animationDrawable;
	private Animation animation;

	/**
	 * Previous accepted accelerometer reading; starting at zero means the first accepted sample is
	 * measured against zero.
	 */
	private float lastX = 0, lastY = 0, lastZ = 0;

	private long lastUpdateTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		scollAble = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yaoactivity);
		// init must run before showListener, because the listeners use views and the animation
		// that init looks up.
		init();
		showListener();

	}

	private void init() {
		titleView.setTextColor(getResources().getColor(R.color.white));
		titleView.setText("速度");
		titleRelativeLayout.setBackgroundResource(R.drawable.img_title_bg);
		if (FlyApplication.SHOW_MUSIC) {
			templateButtonRight
					.setBackgroundResource(R.drawable.interatcion_img_voice);
		} else {
			templateButtonRight.setBackgroundResource(R.drawable.no_voice);
		}
		templateButtonLeft.setImageResource(R.drawable.img_back);

		num = (TextView) findViewById(R.id.num);
		num1 = (TextView) findViewById(R.id.num1);
		time = (TextView) findViewById(R.id.alltime);
		startButton = (Button) findViewById(R.id.startbutton);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// 获取图片背景
		zhuanpanBg = (ImageView) findViewById(R.id.zhuanpanbg);
		// 中间产生像素的位置
		centerImage = (ImageView) findViewById(R.id.centerImage);
		// 得到AnimationDrawable对象
		animationDrawable = (AnimationDrawable) zhuanpanBg.getDrawable();
		// 调用start方法开始播放
		animationDrawable.start();
		animation = AnimationUtils.loadAnimation(this, R.anim.imagerotate);
		LinearInterpolator lir = new LinearInterpolator();
		animation.setInterpolator(lir);
		try {
			// The delay lets num1 be laid out before its pivot is moved to the top-left corner, so
			// the rotationX flip in anima() turns around its top edge.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					ViewHelper.setPivotX(num1, 0);
					ViewHelper.setPivotY(num1, 0);
					anima();
				}
			}, 100);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Called last because both of its branches use views and the rotation animation set up
		// above.
		getBeforeContent();
	}

	/**
	 * 摇奖开始后离开页面又重新进入时，通过静态变量恢复剩余时间和已摇次数，
	 * 否则从服务器加载摇奖信息
	 */
	private void getBeforeContent() {
		// A value other than -1 means a countdown was still running when an earlier instance of
		// this screen went away, so the shake count, time left and progress are restored and the
		// round continues without the start button.
		if (FlyApplication.HAVE_TIME != -1) {
			count = FlyApplication.WAVE_NUM;
			num1.setText(FlyApplication.WAVE_NUM + "");
			num.setText(FlyApplication.WAVE_NUM + "");
			startButton.setVisibility(View.INVISIBLE);
			time.setText(FlyApplication.HAVE_TIME + "'");
			recLen = FlyApplication.HAVE_TIME;
			isCanWave = true;
			// 总的进度条
			progressBar.setMax(FlyApplication.ALL_TIME);
			// 当前剩余的进度
			progressBar.setProgress(FlyApplication.HAVE_TIME);
			centerImage.startAnimation(animation);
			sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
			Vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			// 注册加速度传感器，并且实时监听 // 感应频率
			sensorManager.registerListener(this,
					sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_NORMAL);
			// Same countdown as the start button's, but without the start and end sounds, so this
			// path never has a media player to stop.
			timer = new Timer();
			startButton.setVisibility(View.INVISIBLE);
			centerImage.startAnimation(animation);
			TimerTask task_1 = new TimerTask() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() { // UI thread
						@Override
						public void run() {
							recLen--;
							// Mirrored on every tick so that a new instance can resume from the
							// current second.
							FlyApplication.HAVE_TIME = recLen;
							time.setText(recLen + "'");
							progressBar.setProgress(recLen);
							if (recLen < 1) {
								FlyApplication.HAVE_TIME = -1;
								timer.cancel();
								animation.cancel();
								if (sensorManager != null) {
									// 取消监听器
									sensorManager.unregisterListener(YaoActivity.this);
								}
								sendWaveNumber();
							}
						}
					});
				}
			};
			// First tick after one second, then one per second, with the UI work posted to the
			// main thread. For example, with recLen 60, the 60th tick brings it to 0 and ends the
			// round.
			timer.schedule(task_1, 1000, 1000);
		} else {
			loadData(false, true);
		}
	}

	/**
	 * 
	 * 监听点击事件
	 */
	private void showListener() {
		num.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shrinks both number views as the count grows: three or more digits use size 40
				// and two digits use size 50; a single digit keeps the layout's size.
				if (num.getText().toString().length() >= 3) {
					num.setTextSize(40);
					num1.setTextSize(40);
				} else if (num.getText().toString().length() == 2) {
					num.setTextSize(50);
					num1.setTextSize(50);
				}
			}
		});

		startButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Stays inert until loadData sees flag "0" or a running round is resumed.
				if (isCanWave) {
					try {
						if (FlyApplication.SHOW_MUSIC) {
							// Stored in the static field so that the mute button can stop and
							// release it.
							FlyApplication.mediaPlayer = new MediaPlayer();
							AssetFileDescriptor fileDescriptor = getAssets()
									.openFd("wavestart.mp3");
							FlyApplication.mediaPlayer.setDataSource(
									fileDescriptor.getFileDescriptor(),
									fileDescriptor.getStartOffset(),
									fileDescriptor.getLength());
							FlyApplication.mediaPlayer.prepare();
							FlyApplication.mediaPlayer.start();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
					Vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
					// 注册加速度传感器，并且实时监听 // 感应频率
					sensorManager.registerListener(
							YaoActivity.this,
							sensorManager
									.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
							SensorManager.SENSOR_DELAY_NORMAL);
					timer = new Timer();
					startButton.setVisibility(View.INVISIBLE);
					centerImage.startAnimation(animation);
					TimerTask task_1 = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() { // UI thread
								@SuppressLint("NewApi")
								@Override
								public void run() {
									recLen--;
									FlyApplication.HAVE_TIME = recLen;
									time.setText(recLen + "'");
									progressBar.setProgress(recLen);
									// During the last five seconds the end clip starts only when
									// no player exists or the current one has stopped, so it is
									// not restarted on every tick while it plays.
									if (recLen <= 5) {
										try {
											if (FlyApplication.SHOW_MUSIC) {
												if (FlyApplication.mediaPlayer == null
														|| !FlyApplication.mediaPlayer
																.isPlaying()) {
													FlyApplication.mediaPlayer = new MediaPlayer();
													AssetFileDescriptor fileDescriptor = getAssets()
															.openFd(
																	"waveend.mp3");
													FlyApplication.mediaPlayer
															.setDataSource(
																	fileDescriptor
																			.getFileDescriptor(),
																	fileDescriptor
																			.getStartOffset(),
																	fileDescriptor
																			.getLength());
													FlyApplication.mediaPlayer
															.prepare();
													FlyApplication.mediaPlayer
															.start();
												}

											}
										} catch (IOException e) {
										}
									}
									// The round ends here: HAVE_TIME goes back to -1 so a later
									// visit loads from the server, and any sound is released
									// before the upload starts.
									if (recLen < 1) {
										FlyApplication.HAVE_TIME = -1;
										if (FlyApplication.mediaPlayer != null) {
											FlyApplication.mediaPlayer.stop();
											FlyApplication.mediaPlayer
													.release();

											FlyApplication.mediaPlayer = null;
										}
										timer.cancel();
										animation.cancel();
										sendWaveNumber();
										if (sensorManager != null) {
											// 取消监听器
											sensorManager
													.unregisterListener(YaoActivity.this);
										}
									}
								}
							});
						}
					};
					timer.schedule(task_1, 1000, 1000);
				}
			}
		});

		templateButtonRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the static sound flag; muting also stops and releases whatever clip is
				// playing, and unmuting only affects clips started later.
				if (FlyApplication.SHOW_MUSIC) {// 现在正在播放
					FlyApplication.SHOW_MUSIC = false;
					templateButtonRight
							.setBackgroundResource(R.drawable.no_voice);
					if (FlyApplication.mediaPlayer != null) {
						FlyApplication.mediaPlayer.stop();
						FlyApplication.mediaPlayer.release();
						FlyApplication.mediaPlayer = null;
					}
				} else {// 现在没播，换图片，设置播放
					templateButtonRight
							.setBackgroundResource(R.drawable.interatcion_img_voice);
					FlyApplication.SHOW_MUSIC = true;
				}
			}
		});

		progressBar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes every touch, so the user cannot drag the countdown bar.
				v.getParent().requestDisallowInterceptTouchEvent(false);
				return true;
			}
		});
	}

	/**
	 * 判断是否已开始摇奖
	 * 
	 */
	private void loadData(final boolean isCache, final boolean isLoading) {
		// The no-network toast and early return happen only while netShow is false; once it has
		// been set, later calls go on to make the request.
		if (NetWorkUtil.NO_NETWORK && !FlyApplication.netShow) {
			showShortToastMessage(getResources().getString(R.string.no_connections));
			FlyApplication.netShow = true;
			return;
		}
		new AbstractActivity.ItktAsyncTaskWithDialog<Void, Void, WaveNumberVo>("初始化摇奖信息...",
				isLoading, true) {

			@Override
			public WaveNumberVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getWaveNum("2");
			}

			@Override
			public void after(WaveNumberVo result) {
				if (result != null) {
					// A count other than "-1" means the user already played this round, so the
					// stored count is shown and the start button is hidden, but the flag check
					// below still runs.
					if (result.getCishu() != null
							&& !result.getCishu().equals("-1")) {
						num1.setText(result.getCishu());
						num.setText(result.getCishu());
						startButton.setVisibility(View.INVISIBLE);
						Toast.makeText(YaoActivity.this, "该次活动您已参与摇过！", Toast.LENGTH_SHORT).show();
					}
					// Only flag "0" enables shaking; any other flag hides the button and returns
					// before the time is read.
					if (result.getFlag().equals("0")) {
						isCanWave = true;
					} else {
						startButton.setVisibility(View.INVISIBLE);
						Toast.makeText(YaoActivity.this, "暂时无活动！", Toast.LENGTH_SHORT).show();
						return;
					}
					// The time string is parsed as whole seconds. For example, "60" gives a bar
					// with maximum 60 that starts full and empties over 60 ticks. ALL_TIME keeps
					// the maximum so that a resumed round can rebuild the bar.
					recLen = Integer.parseInt(result.getTime());
					// 总的进度条
					FlyApplication.ALL_TIME = recLen;
					time.setText(recLen + "'");
					progressBar.setMax(recLen);
					progressBar.setProgress(recLen);
				}
			}

			@Override
			public void exception() {
				dismissWaitingDialog();
				showShortToastMessage("获取活动信息失败");
			}
		}.execute();
	}

	// 上传摇奖数据
	private boolean isFinish;

	private void sendWaveNumber() {
		// When the activity is finishing, isFinish is false; it is passed to the task, and the
		// result dialog is then skipped in after and exception.
		if (isFinishing()) {
			isFinish = false;
		} else {
			isFinish = true;
		}
		new AbstractActivity.ItktAsyncTaskWithDialog<Void, Void, RootVo>("上传成绩中...", isFinish, true) {
			@Override
			public RootVo before(Void... params) throws Exception {
				// Sends the static WAVE_NUM, which onSensorChanged keeps equal to count.
				return RemoteImpl.getInstance().sendWaveNum(
						String.valueOf(FlyApplication.WAVE_NUM));
			}

			@Override
			public void after(RootVo result) {
				// Clears isCanWave whatever the result, so later sensor events are ignored.
				isCanWave = false;
				if (isFinish) {
					if (result == null) {
						message = "成绩上传失败";
						scoreDialog(message);
						return;
					}
					// Codes "0" and "3" are both reported as a successful upload.
					if ("0".equals(result.getCode())
							|| "3".equals(result.getCode())) {
						message = "成绩上传成功";
					} else {
						message = "成绩上传失败";
					}
					scoreDialog(message);

				}

			}

			@Override
			public void exception() {
				if (isFinish) {
					dismissWaitingDialog();
					message = "成绩上传失败";
					scoreDialog(message);
				}

			}

		}.execute();
	}

	@Override
	protected void onStop() {
		// Only the sensor and the rotation stop here; the timer keeps counting down while the
		// screen is hidden.
		super.onStop();
		if (sensorManager != null) {

			// 取消监听器
			sensorManager.unregisterListener(this);
		}
		animation.cancel();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		Vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// 注册加速度传感器，并且实时监听 // 感应频率
		if (timer != null) {
			sensorManager.registerListener(this,
					sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Shakes counted in this round; restored from WAVE_NUM on resume and mirrored back on every
	 * shake.
	 */
	private int count = 0;

	// 重力感应，当手机位置变化时
	@Override
	public void onSensorChanged(SensorEvent event) {

		if (isCanWave) {
			event.sensor.getType();

			// 既然用到加速度传感器了，那么势必我们需要获取传感器当前的x,y,z轴的坐标,而每次回调，我们都
			// 需要进行操作的values数组，正是装载x,y,z轴的坐标数据的。
			float[] values = event.values;

			long currentUpdateTime = System.currentTimeMillis();

			// Samples that arrive less than 250 ms after the last accepted one are dropped, which
			// also keeps the interval in the speed formula from being zero.
			long timeInterval = currentUpdateTime - lastUpdateTime;

			// 判断是否达到了系统设定的渴望触发“摇一摇”的时间间隔。
			if (timeInterval < UPTATE_INTERVAL_TIME)
				return;

			lastUpdateTime = currentUpdateTime;

			float x = values[0];
			float y = values[1];
			float z = values[2];

			float deltaX = x - lastX;
			float deltaY = y - lastY;
			float deltaZ = z - lastZ;

			lastX = x;
			lastY = y;
			lastZ = z;

			// Speed is the change in acceleration divided by the elapsed milliseconds, times
			// 10000. For example, a change of magnitude 15 over 300 ms gives 15 / 300 × 10000 =
			// 500, which reaches the threshold and counts.
			double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY
					+ deltaZ * deltaZ)
					/ timeInterval * 10000;

			if (speed >= SPEED_SHRESHOLD) {

				// num1 shows the new count at once, while num is updated only when the flip
				// animation ends.
				count++;
				FlyApplication.WAVE_NUM = count;
				num1.setText(count + "");
				set.start();
				Vibrator.vibrate(500);

			}

		}

	}

	/**
	 * 属性动画效果
	 */
	private void anima() {
		// num1 flips from edge-on (90°) to flat over 300 ms and then holds for 50 ms. At the end
		// it hides and its value is copied into num, so each shake shows a new number flipping
		// into place.
		ObjectAnimator anim8 = ObjectAnimator.ofFloat(num1, "rotationX",
				new float[] { 90f, 0f });
		anim8.setDuration(300);
		ObjectAnimator anim10 = ObjectAnimator.ofFloat(num1, "rotationX",
				new float[] { 0f, 0f });
		anim10.setDuration(50);
		anim8.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
				num1.setVisibility(View.VISIBLE);

			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				num1.setVisibility(View.INVISIBLE);
				num.setText(String.valueOf(count));
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		set.playSequentially(anim8, anim10);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Timer and sensor stop with the screen, but HAVE_TIME keeps the last value written, so a
		// round stopped mid-countdown can be resumed by a new instance.
		if (timer != null) {
			timer.cancel();
		}
		if (sensorManager != null) {
			// 取消监听器
			sensorManager.unregisterListener(this);
		}
	}

	private void scoreDialog(final String message) {
		// The two small buttons are used: the confirm label depends on the message, and cancel
		// opens the share dialog.
		dialog = new MyPublicDialog(this,true, message, "", "");
		dialog.rela.setVisibility(View.GONE);
		dialog.message.setVisibility(View.GONE);
		dialog.dialog_big_btn_confirm.setVisibility(View.GONE);
		dialog.dialog_small_btn_cancel.setVisibility(View.VISIBLE);
		dialog.dialog_small_btn_confirm.setVisibility(View.VISIBLE);
		dialog.setCanceledOnTouchOutside(false);
		if ("成绩上传失败".equals(message)) {
			dialog.dialog_small_btn_confirm.setText("重新上传");
		} else if ("成绩上传成功".equals(message)) {
			dialog.dialog_small_btn_confirm.setText("确认");
		}
		dialog.setMyDialogListener(new MyPublicDialog.MyDialogListener() {

			@Override
			public void doPositive() {
				// A failed upload is retried through sendWaveNumber, which shows a new dialog when
				// the retry finishes; the current dialog is dismissed right away.
				if ("成绩上传失败".equals(message)) {
					sendWaveNumber();
					dialog.dismiss();
				} else if ("成绩上传成功".equals(message)) {
					dialog.dismiss();
				} else {
					dialog.dismiss();
				}
			}

			@Override
			public void doNegative() {
				showShareDialog();
				dialog.dismiss();
			}

			@Override
			public void doXianChang() {
				
			}
			
			@Override
			public void doKuaiDi() {
				
			}
			@Override
			public void doBigPositive() {
				
			}

		});
		dialog.show();
	}

}
