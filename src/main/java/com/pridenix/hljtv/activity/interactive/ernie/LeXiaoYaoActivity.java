/*
 * Runs a shake-to-win lottery screen. Once the window is attached it fetches outcome sound lists,
 * a prize list and the activity details. Only a successful details response registers the
 * accelerometer and opens the shake gate (flag). An accepted shake closes the gate, vibrates and
 * requests a result, which appears in one of several dialogs, each with its own sound. Dialog
 * dismissals, the share panel, lifecycle callbacks and setControl reopen or close the gate, and
 * isYao keeps it closed after an open failure (sound type 5).
 */
package com.pridenix.hljtv.activity.interactive.ernie;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.ShareAbstractActivity;
import com.pridenix.hljtv.activity.interactive.HelpTurntableActivity;
import com.pridenix.hljtv.activity.interactive.IBase;
import com.pridenix.hljtv.activity.interactive.MyPublicDialog;
import com.pridenix.hljtv.activity.interactive.MyPublicDialog.MyDialogListener;
import com.pridenix.hljtv.activity.interactive.ReceivePrizeActivity;
import com.pridenix.hljtv.adapter.LeXiaoYaoPrizeAdapter;
import com.pridenix.hljtv.beans.LeXiaoYaoIntruductionVo;
import com.pridenix.hljtv.beans.LeXiaoYaoVoiceVo;
import com.pridenix.hljtv.beans.VoiceVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.FlyUtil;
import com.pridenix.xmpp.push.utils.LogUtil;
import com.pridenix.xmpp.push.utils.NetWorkUtil;
import com.pridenix.hljtv.util.SharedPreferenceUtil;
import com.pridenix.hljtv.util.TextUtil;
import com.pridenix.hljtv.util.constants.Constants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

/**
 * 乐逍遥
 */
public class LeXiaoYaoActivity extends ShareAbstractActivity implements IBase, SensorEventListener, MyDialogListener, OnDismissListener {
	/**
	 * Obtained in init; vibrates for 500 ms on each accepted shake.
	 */
	Vibrator Vibrator;

	private Dialog shareDialog;
	private RelativeLayout relative;
	private ImageView chatter;
	/** 摇动开关 */
	private boolean flag = false;
	private MyPublicDialog dialog;
	private LeXiaoYaoPrizeAdapter adapter;
	private Handler handler = new Handler();
	private TextView scratch_back;
	/**
	 * Posted by onSensorChanged; polls every 5 ms until the window has a token, then calls
	 * getLeXiaoYaoResult once.
	 */
	private Runnable getResult;
	private Display defaultDisplay;
	/**
	 * Next-round text from the details response; when non-empty it fills the time row of the coin
	 * dialog.
	 */
	private String messages = "";
	/** 下发奖品id */
	private String prize_id = "";
	private ListView prizeList;
	/**
	 * Activity id from the details response, sent with every result request.
	 */
	private String id;
	private AssetFileDescriptor fileDescriptor;
	private Uri uri;
	/**
	 * Remote sound lists, one per outcome, filled by getMusicUrl; until it succeeds they stay null
	 * and playMusic falls back to bundled assets or plays nothing.
	 */
	private ArrayList<VoiceVo> havePrizes;
	private ArrayList<VoiceVo> noPrizes;
	private ArrayList<VoiceVo> overrun;
	private ArrayList<VoiceVo> haveEvents;
	private ArrayList<VoiceVo> noEvents;
	/**
	 * Last type passed to playMusic; setControl and exceptionDialog refuse to reopen the gate
	 * while it is 5.
	 */
	private int isYao;
	private int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isTemplate = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lexiaoyao_activity);
		// 初始化参数
		init();
		showListener();
		// Deferred until the decor view has a window token, because the success path shows
		// dialogs, which need an attached window; reposts itself every 5 ms until then.
		Runnable r = new Runnable() {
			@Override
			public void run() {
				if (getWindow().getDecorView().getWindowToken() != null) {
					// 获取声音地址
					getMusicUrl();
					// 获取背景
					loadBgImg();
					// 获取乐逍遥信息
					getLeXiaoYaoContent();
					// Drops any pending repost of this runnable so the three loads start only
					// once.
					handler.removeCallbacks(this);
				} else {
					handler.postDelayed(this, 5);
				}
			}
		};
		handler.post(r);

	}

	/**
	 * Set by onStop so onResume can tell a return from another screen apart from the first start.
	 */
	private boolean isStop = false;

	@Override
	protected void onResume() {
		super.onResume();
		// Reopens the gate only after a stop, e.g. coming back from the prize or help screen; on
		// first start the gate stays closed until the details load succeeds.
		if (isStop) {
			flag = true;
		}
	}

	/** 加载背景图片 */
	private void loadBgImg() {
		// Toasts only the first time no network is seen, since netShow is app-wide; once netShow
		// is set, the request is sent even without network.
		if (NetWorkUtil.NO_NETWORK && !FlyApplication.netShow) {
			this.showShortToastMessage(this.getResources().getString(R.string.no_connections));
			FlyApplication.netShow = true;
		} else {
			new ItktOtherAsyncTask<Void, Void, LeXiaoYaoIntruductionVo>(false) {

				@Override
				public LeXiaoYaoIntruductionVo before(Void... params) throws Exception {
					// Screen size goes out as height*width, e.g. "1920*1080" for a 1080x1920
					// portrait display; the returned lists feed the prize ListView adapter.
					return RemoteImpl.getInstance().getYyyBg(defaultDisplay.getHeight() + "*" + defaultDisplay.getWidth());
				}

				@Override
				public void after(LeXiaoYaoIntruductionVo result) {
					if (result != null && result.getLists() != null) {
						adapter.setList(result.getLists());
					}
				}

				@Override
				public void exception() {
				}
			}.execute();
		}
	}

	/**
	 * Gets the accelerometer listener only after a successful details response; it is unregistered
	 * in onDestroy.
	 */
	SensorManager sensorManager;

	@Override
	public void init() {
		defaultDisplay = this.getWindowManager().getDefaultDisplay();
		titleView = (TextView) findViewById(R.id.title_text);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("乐逍遥");
		scratch_back = (TextView) findViewById(R.id.scratch_back);
		templateButtonRight = (TextView) this.findViewById(R.id.title_but_right);
		templateButtonRight.setText("帮助");
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		Vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		relative = (RelativeLayout) findViewById(R.id.relative);
		chatter = (ImageView) findViewById(R.id.iv1);
		prizeList = (ListView) findViewById(R.id.listView1);
		adapter = new LeXiaoYaoPrizeAdapter(this);
		prizeList.setAdapter(adapter);
		// Built here but first posted from onSensorChanged.
		getResult = new Runnable() {

			@Override
			public void run() {
				if (getWindow().getDecorView().getWindowToken() != null) {
					getLeXiaoYaoResult();
					handler.removeCallbacks(this);
				} else {
					handler.postDelayed(this, 5);
				}
			}
		};
	}

	/**
	 * 获取乐逍遥活动信息
	 */
	private void getLeXiaoYaoContent() {
		// Same one-time no-network toast rule as loadBgImg.
		if (NetWorkUtil.NO_NETWORK && !FlyApplication.netShow) {
			this.showShortToastMessage(this.getResources().getString(R.string.no_connections));
			FlyApplication.netShow = true;
		} else {
			new ItktAsyncTaskWithDialog<Void, Void, LeXiaoYaoContent>("加载信息", true, true) {
				@Override
				public LeXiaoYaoContent before(Void... params) throws Exception {
					return RemoteImpl.getInstance().getLeXiaoYao_Content();
				}

				@Override
				public void after(final LeXiaoYaoContent result) {
					// Skips all UI work if the window has lost its token by the time the response
					// arrives.
					if (getWindow().getDecorView().getWindowToken() != null) {
						if (Constants.PHP_CONNECTION_SUCCESS.equals(result.getCode())) {
							// Success plays the entry sound, opens the gate, keeps the next-round
							// text and id, then registers the accelerometer at normal rate.
							playMusic(1);
							flag = true;
							messages = result.getNext();
							id = result.getId();
							// 注册监听
							sensorManager.registerListener(LeXiaoYaoActivity.this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
									SensorManager.SENSOR_DELAY_NORMAL);
							// Starts the shake animation on the image three seconds after the
							// details arrive.
							new Handler().postDelayed(new Runnable() {
								public void run() {
									Animation shake = AnimationUtils.loadAnimation(LeXiaoYaoActivity.this, R.anim.shake);
									chatter.startAnimation(shake); // 开始播放动画
								}

							}, 3000);
						} else {
							// Failure plays sound 5, which sets isYao to 5 so setControl never
							// reopens the gate on this screen.
							playMusic(5);
							type = 1;
							dialog = new MyPublicDialog(LeXiaoYaoActivity.this, true, result.getMessage(), "", "");
							dialog.rela.setVisibility(View.GONE);
							dialog.message.setVisibility(View.GONE);
							dialog.dialog_big_btn_confirm.setVisibility(View.GONE);
							// The small cancel button is relabelled share: it dismisses, then
							// opens the share panel; confirm only dismisses. This dialog has no
							// dismiss listener.
							dialog.dialog_small_btn_cancel.setVisibility(View.VISIBLE);
							dialog.dialog_small_btn_cancel.setText("分享");
							dialog.dialog_small_btn_confirm.setVisibility(View.VISIBLE);
							dialog.setCanceledOnTouchOutside(false);
							dialog.setMyDialogListener(new MyDialogListener() {
								@Override
								public void doBigPositive() {
								}

								@Override
								public void doPositive() {
									dialog.dismiss();
								}

								@Override
								public void doNegative() {
									dialog.dismiss();
									openShare();
								}

								@Override
								public void doXianChang() {
								}

								@Override
								public void doKuaiDi() {
								}
							});
							try {
								dialog.show();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}

				@Override
				public void exception() {
					// Offers a retry that calls getLeXiaoYaoContent again (type true).
					dismissWaitingDialog();
					exceptionDialog(true, "加载活动失败,请重新加载");
				}
			}.execute();
		}
	}

	/**
	 * False only while a share panel opened from a result dialog is pending. The result dialog's
	 * dismiss listener then skips setControl, and the panel's own dismissal (onDismiss) reopens
	 * the gate and sets this back to true.
	 */
	private boolean isShare = true;

	private void openShare() {
		// Closes the gate while sharing; this activity is the panel's dismiss listener.
		flag = false;
		isShare = false;
		shareDialog = showShareDialog();
		shareDialog.setOnDismissListener(this);
		LogUtil.i("分享面板打开了=================" + flag);
	}

	/**
	 * 获取乐逍遥结果
	 */
	private void getLeXiaoYaoResult() {
		if (NetWorkUtil.NO_NETWORK && !FlyApplication.netShow) {
			this.showShortToastMessage(this.getResources().getString(R.string.no_connections));
			FlyApplication.netShow = true;
			// No request runs here, so the gate is reopened at once to let the user shake again.
			setControl();
		} else {
			new ItktAsyncTaskWithDialog<Void, Void, YaoJiang>("加载信息", true, true) {

				@Override
				public YaoJiang before(Void... params) throws Exception {
					return RemoteImpl.getInstance().getLeXiaoYao_Result(id);
				}

				@Override
				public void after(final YaoJiang result) {
					// On success, an empty money field means a physical prize and a non-empty one
					// means coins. On failure, a non-empty insert_id means a prize to redeem;
					// otherwise a plain failure message is shown.
					if (Constants.PHP_CONNECTION_SUCCESS.equals(result.getCode())) {
						if (TextUtil.stringIsNull(result.getMoney())) {
							// 实物
							playMusic(2);
							// Kept in the field so the receive button sends this prize id.
							prize_id = result.getPrize_id();
							dialog = new MyPublicDialog(LeXiaoYaoActivity.this, true, result.getMessage(), "", "");
							dialog.rela.setVisibility(View.GONE);
							dialog.message.setVisibility(View.GONE);
							dialog.dialog_big_btn_confirm.setVisibility(View.GONE);
							dialog.dialog_small_btn_cancel.setVisibility(View.VISIBLE);
							dialog.dialog_small_btn_confirm.setVisibility(View.VISIBLE);
							// Dismissal reopens the gate through setControl unless the share
							// button started it.
							dialog.setOnDismissListener(new OnDismissListener() {

								@Override
								public void onDismiss(DialogInterface arg0) {
									if (isShare) {
										setControl();
										isShare = true;
									}
									LogUtil.i("摇奖结果=================" + flag);
								}
							});
							dialog.setMyDialogListener(new MyDialogListener() {
								@Override
								public void doPositive() {
									// Opens the receive screen with prize_id, type 1 and prize 0;
									// the dismiss listener then reopens the gate, and
									// onStop/onResume close and reopen it around the new screen.
									Intent intent = new Intent(LeXiaoYaoActivity.this, ReceivePrizeActivity.class);
									// 奖品ID
									intent.putExtra("prize_id", prize_id);
									intent.putExtra("getprize_type", 1);
									intent.putExtra("prize", 0);
									startActivity(intent);
									LogUtil.i("奖品id===========" + prize_id);
									overridePendingTransition(R.anim.activity_on, R.anim.activity_off);
									dialog.dismiss();
								}

								@Override
								public void doNegative() {
									// openShare runs before dismiss so isShare is already false
									// when the dismiss listener fires, keeping the gate closed
									// while the panel is open.
									openShare();
									dialog.dismiss();
								}

								@Override
								public void doBigPositive() {

								}

								@Override
								public void doXianChang() {
								}

								@Override
								public void doKuaiDi() {
								}
							});
							dialog.setCanceledOnTouchOutside(false);
							try {
								dialog.show();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							type = 2;
							// 虚拟币
							if (messages.length() == 0) {
								// Without next-round text the dialog shows only the amount;
								// otherwise the time row shows messages.
								dialog = new MyPublicDialog(LeXiaoYaoActivity.this, true, "恭喜您!", result.getMoney(), "");
								dialog.message.setVisibility(View.GONE);
								dialog.setOnDismissListener(new OnDismissListener() {

									@Override
									public void onDismiss(DialogInterface arg0) {
										if (isShare) {
											setControl();
											isShare = true;
										}
										LogUtil.i("摇奖结果=================" + flag);
									}
								});

							} else {
								dialog = new MyPublicDialog(LeXiaoYaoActivity.this, true, "恭喜您!", result.getMoney(), "");
								dialog.rlTime.setVisibility(View.VISIBLE);
								dialog.message.setVisibility(View.GONE);
								dialog.time.setText(messages);
								dialog.setOnDismissListener(new OnDismissListener() {

									@Override
									public void onDismiss(DialogInterface arg0) {
										if (isShare) {
											setControl();
											isShare = true;
										}
										LogUtil.i("摇奖结果=================" + flag);
									}
								});
							}

							playMusic(2);
							// Adds the win to the app-wide balance string and stores it as score,
							// e.g. "120" plus "30" gives "150"; both strings must parse as decimal
							// ints, or parseInt throws NumberFormatException.
							FlyApplication.USER_BI = String.valueOf(Integer.parseInt(FlyApplication.USER_BI) + Integer.parseInt(result.getMoney()));
							SharedPreferenceUtil.saveString(FlyApplication.context, "score", FlyApplication.USER_BI);
							dialog.rela.setVisibility(View.VISIBLE);
							dialog.dialog_big_btn_confirm.setVisibility(View.GONE);
							dialog.dialog_small_btn_cancel.setVisibility(View.VISIBLE);
							dialog.dialog_small_btn_confirm.setVisibility(View.VISIBLE);

							dialog.setMyDialogListener(new MyDialogListener() {
								@Override
								public void doPositive() {
									// The dismiss listener also calls setControl, so the gate ends
									// up open either way.
									setControl();
									dialog.dismiss();
								}

								@Override
								public void doNegative() {
									openShare();
									dialog.dismiss();
								}

								@Override
								public void doBigPositive() {

								}

								@Override
								public void doXianChang() {
								}

								@Override
								public void doKuaiDi() {
								}
							});
							dialog.setCanceledOnTouchOutside(false);
							try {
								dialog.show();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else {
						// prize_id takes the insert id here, while the receive intents in
						// showPrizeDialog use the result's own getPrize_id().
						if (TextUtil.stringIsNotNull(result.getInsert_id())) {
							// 兑奖
							playMusic(2);
							prize_id = result.getInsert_id();
							try {
								showPrizeDialog(result);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							// 显示失败对话框
							type = 1;
							// Code "1" plays the no-prize sound (3) and any other failure code
							// plays the limit sound (4); sound 4 has no bundled fallback, so
							// without remote sounds it is silent.
							if ("1".equals(result.getCode())) {
								playMusic(3);
							} else {
								playMusic(4);
							}
							dialog = new MyPublicDialog(LeXiaoYaoActivity.this, true, result.getMessage(), "", "");
							dialog.rela.setVisibility(View.GONE);
							dialog.message.setVisibility(View.GONE);
							dialog.dialog_big_btn_confirm.setVisibility(View.GONE);
							dialog.dialog_small_btn_cancel.setVisibility(View.VISIBLE);
							dialog.dialog_small_btn_confirm.setVisibility(View.VISIBLE);
							dialog.setOnDismissListener(new OnDismissListener() {

								@Override
								public void onDismiss(DialogInterface arg0) {
									if (isShare) {
										setControl();
										isShare = true;
									}
									LogUtil.i("摇奖结果=================" + flag);
								}
							});
							dialog.setMyDialogListener(new MyDialogListener() {
								@Override
								public void doPositive() {
									setControl();
									dialog.dismiss();
								}

								@Override
								public void doNegative() {
									openShare();
									dialog.dismiss();
								}

								@Override
								public void doBigPositive() {
								}

								@Override
								public void doXianChang() {
								}

								@Override
								public void doKuaiDi() {
								}
							});
							dialog.setCanceledOnTouchOutside(false);
							try {
								dialog.show();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}

				@Override
				public void exception() {
					// Offers a retry that calls getLeXiaoYaoResult again (type false).
					dismissWaitingDialog();
					try {
						exceptionDialog(false, "加载结果失败,请重新加载");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}.execute();
		}
	}

	/**
	 * @param type
	 *            标记进哪个方法
	 * @param content
	 */
	private void exceptionDialog(final boolean type, String content) {
		// Shared retry dialog whose two small buttons read cancel and reload.
		dialog = new MyPublicDialog(LeXiaoYaoActivity.this, true, content, "", "");
		dialog.rela.setVisibility(View.GONE);
		dialog.message.setVisibility(View.GONE);
		dialog.dialog_big_btn_confirm.setVisibility(View.GONE);
		dialog.dialog_small_btn_cancel.setVisibility(View.VISIBLE);
		dialog.dialog_small_btn_confirm.setVisibility(View.VISIBLE);
		dialog.dialog_small_btn_cancel.setText("取消");
		dialog.dialog_small_btn_confirm.setText("重新加载");
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMyDialogListener(new MyDialogListener() {
			@Override
			public void doPositive() {
				dialog.dismiss();
				// True retries the details load; false retries the result load.
				if (type) {
					getLeXiaoYaoContent();
				} else {
					getLeXiaoYaoResult();
				}
			}

			@Override
			public void doNegative() {
				dialog.dismiss();
				// Cancel reopens the gate only after a result failure and only if the last sound
				// was not type 5; after a details failure nothing is registered to read the gate
				// anyway.
				if (isYao != 5 && !type) {
					flag = true;
				}
			}

			@Override
			public void doBigPositive() {
			}

			@Override
			public void doXianChang() {
			}

			@Override
			public void doKuaiDi() {

			}
		});
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both the small confirm and the big button open ReceivePrizeActivity with the result's
	 * prize_id, type 1 and prize 0, but only the small confirm calls setControl before dismissing.
	 */
	private void showPrizeDialog(final YaoJiang result) {
		dialog = new MyPublicDialog(LeXiaoYaoActivity.this, true, result.getMessage(), "", "");
		dialog.rela.setVisibility(View.GONE);
		dialog.message.setVisibility(View.GONE);
		dialog.dialog_big_btn_confirm.setVisibility(View.GONE);
		dialog.dialog_small_btn_cancel.setVisibility(View.VISIBLE);
		dialog.dialog_small_btn_confirm.setVisibility(View.VISIBLE);
		dialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
				if (isShare) {
					setControl();
					isShare = true;
				}
				LogUtil.i("摇奖结果=================" + flag);
			}
		});
		dialog.setMyDialogListener(new MyDialogListener() {
			@Override
			public void doPositive() {
				Intent intent = new Intent(LeXiaoYaoActivity.this, ReceivePrizeActivity.class);
				// 奖品ID
				intent.putExtra("prize_id", result.getPrize_id());
				intent.putExtra("getprize_type", 1);
				intent.putExtra("prize", 0);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_on, R.anim.activity_off);
				setControl();
				dialog.dismiss();
			}

			@Override
			public void doNegative() {
				openShare();
				dialog.dismiss();
			}

			@Override
			public void doBigPositive() {
				Intent intent = new Intent(
						LeXiaoYaoActivity.this,
						ReceivePrizeActivity.class);
				intent.putExtra("prize_id", result.getPrize_id());
				intent.putExtra("getprize_type", 1);
				intent.putExtra("prize", 0);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_on,
						R.anim.activity_off);
				dialog.dismiss();
			}

			@Override
			public void doXianChang() {
			}

			@Override
			public void doKuaiDi() {
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void showListener() {
		// The right title button opens the help screen with helpType 1; scratch_back closes this
		// screen.
		templateButtonRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LeXiaoYaoActivity.this, HelpTurntableActivity.class);
				intent.putExtra("helpType", 1);
				FlyUtil.intentForward(LeXiaoYaoActivity.this, intent);
			}
		});
		scratch_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 播放声音
	 *
	 * @param type
	 *            类型 1 进入乐逍遥播放
	 *            2 摇动成功播放
	 *            3 摇动成功无奖品播放
	 *            4 摇动不成功播放
	 *            5 打开失败播放
	 */
	private void playMusic(int type) {
		// Set before any playback attempt, so it records the type even when no source is found and
		// nothing plays.
		isYao = type;
		try {
			boolean isSource = false;// 是否已设置数据源
			// Releasing the previous app-wide player first means a new sound replaces any sound
			// still playing.
			if (FlyApplication.mediaPlayer != null) {
				FlyApplication.mediaPlayer.release();
			}
			FlyApplication.mediaPlayer = new MediaPlayer();
			switch (type) {
				case 1:
					if (haveEvents != null && haveEvents.size() > 0) {
						isSource = true;
						// Picks a random remote entry, e.g. a list of 4 gives an index from 0 to
						// 3.
						uri = Uri.parse(haveEvents.get(new Random().nextInt(haveEvents.size())).getVoice());
						FlyApplication.mediaPlayer.setDataSource(this, uri);
					} else {
						isSource = true;
						// The integer addition happens before the string join, so the result
						// ranges from "1.mp3" to "3.mp3"; e.g. a draw of 2 opens "3.mp3".
						fileDescriptor = getAssets().openFd(new Random().nextInt(3) + 1 + ".mp3");
						// 设置数据源
						FlyApplication.mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(),
								fileDescriptor.getLength());
					}
					break;
				case 2:
					if (havePrizes != null && havePrizes.size() > 0) {
						isSource = true;
						uri = Uri.parse(havePrizes.get(new Random().nextInt(havePrizes.size())).getVoice());
						FlyApplication.mediaPlayer.setDataSource(this, uri);
					} else {
						isSource = true;
						// Fallback is "6.mp3" to "9.mp3": nextInt(4) gives 0..3, plus 6.
						fileDescriptor = getAssets().openFd(new Random().nextInt(4) + 6 + ".mp3");
						// 设置数据源
						FlyApplication.mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(),
								fileDescriptor.getLength());
					}
					break;
				case 3:
					if (noPrizes != null && noPrizes.size() > 0) {
						isSource = true;
						uri = Uri.parse(noPrizes.get(new Random().nextInt(noPrizes.size())).getVoice());
						FlyApplication.mediaPlayer.setDataSource(this, uri);
					} else {
						isSource = true;
						// Fallback is "4.mp3" or "5.mp3".
						fileDescriptor = getAssets().openFd(new Random().nextInt(2) + 4 + ".mp3");
						// 设置数据源
						FlyApplication.mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(),
								fileDescriptor.getLength());
					}
					break;
				case 4:
					// No bundled fallback: without remote entries isSource stays false and nothing
					// plays.
					if (overrun != null && overrun.size() > 0) {
						isSource = true;
						uri = Uri.parse(overrun.get(new Random().nextInt(overrun.size())).getVoice());
						FlyApplication.mediaPlayer.setDataSource(this, uri);
					}
					break;
				case 5:
					// Same as type 4: without remote entries the open-failure case plays nothing.
					if (noEvents != null && noEvents.size() > 0) {
						isSource = true;
						uri = Uri.parse(noEvents.get(new Random().nextInt(noEvents.size())).getVoice());
						FlyApplication.mediaPlayer.setDataSource(this, uri);
					}
					break;
			}
			// MediaPlayer.prepare blocks until ready, so prepare and start run on a new thread.
			// The local copy binds that thread to this player; if a later call releases it first,
			// the resulting IllegalStateException is caught.
			if (isSource) {
				final MediaPlayer player = FlyApplication.mediaPlayer;
				new Thread(new Runnable() {

					@Override
					public void run() {
						// 准备播放
						try {
							player.prepare();
							player.start();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}

		} catch (Exception e) {
			// openFd or setDataSource failures land here, leaving a new, unprepared player in the
			// app-wide field.
			e.printStackTrace();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		int sensorType = event.sensor.getType();
		float[] values = event.values;
		if (sensorType == Sensor.TYPE_ACCELEROMETER) {
			// Any axis above 17 m/s² counts as a shake, while gravity alone is about 9.8, so a
			// device at rest does not trigger. flag is cleared first so later events from the same
			// shake do not request again.
			if ((Math.abs(values[0]) > 17 || Math.abs(values[1]) > 17 || Math.abs(values[2]) > 17) && flag) {
				flag = false;
				Vibrator.vibrate(500);
				// Posted rather than called, so the request goes through getResult's window-token
				// check.
				handler.post(getResult);
			}

		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Shakes are ignored while paused; onResume reopens the gate only after a stop.
		flag = false;
	}

	@Override
	public void doBigPositive() {
		// Activity-level dialog callback: reopens the gate and dismisses the current dialog.
		flag = true;
		dialog.dismiss();
	}

	@Override
	public void doPositive() {
	}

	@Override
	public void doNegative() {
	}

	@Override
	public void doXianChang() {
	}

	@Override
	public void doKuaiDi() {
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Lets onResume reopen the gate when the user returns.
		isStop = true;
		flag = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
		// Hands result code 0 back to the caller.
		setResult(0);
		if (FlyApplication.mediaPlayer != null) {
			// Nulled after release so the next playMusic does not release it again.
			FlyApplication.mediaPlayer.release();
			FlyApplication.mediaPlayer = null;
		}
	}

	@Override
	public void onDismiss(DialogInterface arg0) {
		// Share panel closed: reopens the gate (unless isYao is 5) and restores isShare, so later
		// result dialogs reopen the gate on dismiss.
		setControl();
		isShare = true;
		LogUtil.i("分享面板关闭了=================" + flag);

	}

	private void setControl() {
		// Central reopen rule: the gate reopens unless the last sound played or attempted was type
		// 5, the open failure.
		if (isYao != 5) {
			flag = true;
		}
	}

	/** 获取乐逍遥声音地址 */
	private void getMusicUrl() {
		// Runs alongside the details load; if it has not finished when playMusic(1) runs, the
		// entry sound comes from bundled assets.
		new ItktOtherAsyncTask<Void, Void, LeXiaoYaoVoiceVo>(false) {

			@Override
			public LeXiaoYaoVoiceVo before(Void... arg0) throws Exception {
				return RemoteImpl.getInstance().getLeXiaoYaoVoice();
			}

			@Override
			public void after(LeXiaoYaoVoiceVo result) {
				// On a failed or null response the five lists keep their previous values.
				if (result != null && Constants.PHP_CONNECTION_SUCCESS.equals(result.getCode())) {
					haveEvents = result.getMusic_list().getYouhuodong();
					noEvents = result.getMusic_list().getWuhuodong();
					havePrizes = result.getMusic_list().getZhongjiang();
					noPrizes = result.getMusic_list().getWeizhongjiang();
					overrun = result.getMusic_list().getChaocishu();
				}

			}

			@Override
			public void exception() {

			}
		}.execute();
	}
}
