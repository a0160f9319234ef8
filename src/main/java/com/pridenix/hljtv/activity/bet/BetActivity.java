/*
 * Runs a two-player dice game. The player stakes points in a bet dialog and shakes the phone, then
 * two cup animations reveal two dice pairs before the scores change. The opponent's name and photo
 * come from the server. The outcome is fixed before any shake: successOrFailure draws a win/lose
 * code and then builds both dice pairs to fit it. Control passes from sendBet to the accelerometer
 * listener, the handler, the shake animation, animOpen and animClose; animClose runs this cycle a
 * second time through isFirst before it settles the round. The flags isBet, isShake and isFirst
 * are shared by these listeners and are reset together only when a round settles.
 */
package com.pridenix.hljtv.activity.bet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.AbstractActivity;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.beans.BetPerson;
import com.pridenix.hljtv.beans.BetVo;
import com.pridenix.hljtv.beans.PersonalInfoVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.xmpp.push.utils.LogUtil;
import com.pridenix.hljtv.util.RsaUtil;
import com.pridenix.hljtv.util.SharedPreferenceUtil;
import com.pridenix.hljtv.util.bitmapUtil.BitmapUtiles;
import com.pridenix.hljtv.util.calendar.StringUtil;
import com.pridenix.hljtv.util.constants.Constants;

import java.util.HashMap;
import java.util.Random;

import net.tsz.afinal.FinalBitmap;

/**
 * 类说明：摇色子
 */
public class BetActivity extends AbstractActivity implements
		MyDialogBet.OnSureClickListener, View.OnClickListener {

	/**
	 * Outcome code for the round: successOrFailure sets it to 3, where the player wins and points
	 * move to the player, or to 1, where the player loses; animClose settles the scores by it and
	 * sendResult sends it to the server.
	 */
	private int result;

	/**
	 * Pair revealed on the second open of the cup; each value is 1 to 6 and indexes dices as value
	 * minus one.
	 */
	private int diceNum11;

	private int diceNum12;

	/**
	 * Pair revealed with its sum on the first open; successOrFailure makes its total higher than
	 * diceNum11 + diceNum12 when result is 3 and lower when result is 1.
	 */
	private int diceNum21;

	private int diceNum22;

	/** 本方分数 */
	private TextView num2;
	private TextView name2;

	private TextView name1;
	private TextView num1;

	private ImageView photo2;
	private ImageView photo1;

	private TextView result2;

	private ImageView dice1;

	private ImageView dice2;

	private TextView diceRes;

	private LinearLayout diceResll;

	private ImageView cup;

	/**
	 * True during the first shake/open/close cycle of a round; animClose clears it to run the
	 * second cycle and sets it back once the round settles.
	 */
	boolean isFirst = true;

	private ImageView yao;

	private Dialog dialog;

	private Dialog dialogRes;

	/**
	 * Message code the sensor listener posts to handler to start a shake.
	 */
	private static final int SENSOR_SHAKE = 10;

	private AudioManager am;

	private ConnectivityManager connectivityManager;

	private SensorManager sensorManager;
	private Vibrator vibrator;

	private Random random;

	/**
	 * Stake text from the bet dialog; it is sent to the server and parsed with Integer.parseInt
	 * when the round settles.
	 */
	private String betCount;

	/**
	 * Set when a shake animation starts and cleared when the round settles; while it is true the
	 * sensor ignores shakes and both the back key and the title back button do nothing.
	 */
	private boolean isShake;

	/**
	 * Player's points, loaded by setUserBi and changed by each settled round; sendBet refuses any
	 * stake above it.
	 */
	private int betNum;

	/**
	 * Opponent's points, starting at a random value from 1000 to 2000 inclusive and moving
	 * opposite to betNum.
	 */
	private int person1Num;

	private boolean bisConnFlag;

	/**
	 * Set once a stake passes sendBet, so the next shake plays the round; it is cleared when the
	 * round settles.
	 */
	private boolean isBet;

	private boolean isVoice;

	/**
	 * Face drawables for values 1 to 6, stored at indexes 0 to 5.
	 */
	private int[] dices;

	private SoundPool sp;

	private HashMap<Integer, Integer>  spMap;

	/**
	 * Current music-stream volume read in onResume and passed as both the left and right volume to
	 * SoundPool.play.
	 */
	private float volumnRatio;

	private boolean isLoadUserInfoOk;

	private boolean isLoadUserInfoError;

	private FinalBitmap fb;

	/**
	 * Created on the main thread, so the shake, vibration and animation it starts run there; it
	 * also drives the polling Runnable from initView.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SENSOR_SHAKE:
				LogUtil.i("检测到摇晃，执行操作！");
				if(!isShake){
					vibrator.vibrate(200);
				}
				setShakeAnimation(cup);
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bet);
		// Every avatar loaded through fb is cropped to a round bitmap before display.
		fb=FinalBitmap.create(this,new FinalBitmap.BitmapManager(){
			@Override
			public Bitmap processBitmap(Bitmap bitmap) {
				return BitmapUtiles.toRoundBitmap(bitmap);
			}});
		// initView must run first: it finds the views and creates random and the dialogs that the
		// later calls use.
		initView();
		setUserBi();
		setPhoto();
		loadPerson1Msg();
		// Draws the first round now, so dice values exist before any animation reads them.
		successOrFailure();
	}

	private void loadPerson1Msg() {
		new ItktOtherAsyncTask<Void, Void, BetPerson>(false){
			@Override
			public BetPerson before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getBetPerson();
			}
			@Override
			public void after(BetPerson result) {
				// Only code "0" counts as success; with any other code the opponent's name and
				// photo stay as laid out.
				if(result!=null&&"0".equals(result.getCode())){
					name1.setText(result.getUsername());
					if(StringUtil.isNullOrEmpty(result.getTouxiang())||!FlyApplication.isShowPic){
						photo1.setImageDrawable(null);
					}else{
						fb.display(photo1, "http://m.game.example/"+result.getTouxiang());
					}
				}
			}
			@Override
			public void exception() {
				showShortToastMessage("对手信息加载失败");
			}
		}.execute();
	}

	/**
	 * 设置头像
	 */
	private void setPhoto() {
		String photo1Url=SharedPreferenceUtil.getString(this, "portrait");
		LogUtil.i(photo1Url+"....................");
		// Avatar comes from the locally saved "portrait" value; an empty value or disabled
		// pictures clear the view.
		if(StringUtil.isNullOrEmpty(photo1Url)||!FlyApplication.isShowPic){
			photo2.setImageDrawable(null);
		}else{
			fb.display(photo2, photo1Url);
		}
	}

	/**
	 * 
	 * 方法说明：给view设置抖动效果
	 * 
	 * @param view 设置的view
	 * */
	public void setShakeAnimation(View view) {
		// Seven sway cycles packed into one second.
		view.startAnimation(shakeAnimation(7));
	}

	/**
	 * 
	 * 方法说明：shake使用的差值器
	 * 
	 * @return Animation
	 * */
	public Animation shakeAnimation(int counts) {
		// Starting this animation marks the round as shaking, hides both dice and plays sound 1;
		// its end hands over to animOpen, which continues the reveal chain.
		Animation translateAnimation = new TranslateAnimation(0, 25, 0, 0);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				isShake =true;
				dice1.setVisibility(View.INVISIBLE);
				dice2.setVisibility(View.INVISIBLE);
				if(isVoice&&sp!=null){
					sp.play(1, volumnRatio, volumnRatio, 1, 0, 1);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				cup.clearAnimation();
				animOpen();
			}
		});
		// CycleInterpolator swings the 25-pixel move back and forth around the start position
		// counts times within the 1000 ms duration.
		translateAnimation.setInterpolator(new CycleInterpolator(counts));
		translateAnimation.setDuration(1000);
		return translateAnimation;
	}

	/**
	 * 
	 * 方法说明：摇杆摆动动画
	 * 
	 * @return Animation
	 * */
	public Animation rockAnimation(int counts) {
		// Swings the lever image 30 degrees about its centre, counts times in one second, and
		// swaps in the start image as it begins; it only shows that a bet was accepted and does
		// not start the round.
		Animation translateAnimation = new RotateAnimation(0, 30,
				Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF,
				.5f);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
				yao.setImageResource(R.drawable.bg_yao_start);
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {

			}
		});
		translateAnimation.setInterpolator(new CycleInterpolator(counts));
		translateAnimation.setDuration(1000);
		return translateAnimation;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The listener is registered here and removed in onPause, so shakes are detected only
		// while the activity is in the foreground.
		if (sensorManager != null) {// 注册监听器
			sensorManager.registerListener(sensorEventListener, sensorManager
					.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_NORMAL);
		}
		volumnRatio = am
				.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (sensorManager != null) {
			sensorManager.unregisterListener(sensorEventListener);
		}
		// Saves the shown score only after a successful load, so the "--" placeholder is not
		// stored.
		if(isLoadUserInfoOk&&!isLoadUserInfoError){
			SharedPreferenceUtil.saveString(FlyApplication.context, "score", num2
					.getText().toString());
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// onStop releases and nulls the pool, so returning to the activity rebuilds it here.
		if(sp == null){
			loadSounds();
		}
	}

	/** Creates the sound pool and loads the three dice sounds into spMap. */
	private void loadSounds() {
		// The pool plays one stream at a time; keys 1 to 3 hold the shake, win and lose sounds
		// that the animations play.
		sp = new SoundPool(1,AudioManager.STREAM_MUSIC,0);
		spMap.put(1, sp.load(this, R.raw.dice, 1));
		spMap.put(2, sp.load(this, R.raw.dice_success, 1));
		spMap.put(3, sp.load(this, R.raw.dice_false, 1));
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Plays elsewhere check sp for null, so they are skipped between this release and the
		// reload in onRestart.
		if(sp != null){
			sp.unload(R.raw.dice);
			sp.unload(R.raw.dice_success);
			sp.unload(R.raw.dice_false);
			sp.release();
			sp=null;
		}
	}

	/**
	 * sf runs from 0 to 9, so the values 0 to 3 give result 3 about four times in ten and the rest
	 * give 1. The method then rolls diceNum11 and diceNum12 and derives diceNum21 and diceNum22 so
	 * their total is above the first total for result 3 and below it for result 1.
	 */
	private void successOrFailure() {
		int sf = random.nextInt(10);
		if (sf <= 3) {
			result = 3;
		} else {
			result = 1;
		}
		diceNum11 = random.nextInt(6) + 1;
		diceNum12 = random.nextInt(6) + 1;
		int diceSum = diceNum11 + diceNum12;
		if (result == 3) {
			// A total of 12 cannot be beaten, so the second die is redrawn from 1 to 5.
			if (diceSum == 12) {
				diceNum12 = random.nextInt(5) + 1;
			}
			diceSum = diceNum11 + diceNum12;
			if (diceSum > 6) {
				// Example: a total of 9 gives diceNum21 from 4 to 6; with 5, diceNum22 is drawn
				// from 5 to 6, so the pair sums to 10 or 11, above 9.
				diceNum21 = generateRandom(diceSum - 6 + 1, 6);
				diceNum22 = generateRandom(6, diceSum - diceNum21 + 1);
			} else {
				diceNum21 = random.nextInt(6) + 1;
				// When diceNum21 alone exceeds the total, any second die wins; otherwise diceNum22
				// must be at least the total minus diceNum21 plus one.
				if (diceNum21 <= diceSum) {
					diceNum22 = generateRandom(diceSum - diceNum21 + 1, 6);
				} else {
					diceNum22 = random.nextInt(6) + 1;
				}
			}

		} else if (result == 2) {
			if (diceSum <= 7) {
				diceNum21 = generateRandom(1, diceSum - 1);
			} else {
				diceNum21 = generateRandom(6, diceSum - 6);
			}
			diceNum22 = diceSum - diceNum21;
		} else if (result == 1) {
			// A total of 2 cannot be undercut, so the second die is redrawn from 2 to 6.
			if (diceSum == 2) {
				diceNum12 = generateRandom(2, 6);
			}
			diceSum = diceNum11 + diceNum12;
			if (diceSum <= 8) {
				// Example: a total of 5 gives diceNum21 from 1 to 3; with 2, diceNum22 is from 1
				// to 2, so the pair sums to 3 or 4, below 5.
				diceNum21 = generateRandom(1, diceSum - 2);
				diceNum22 = generateRandom(1, diceSum - diceNum21 - 1);
			} else {
				diceNum21 = random.nextInt(6) + 1;
				// If diceNum21 is at most the total minus 7, even a 6 keeps the sum below the
				// total; otherwise the second die is capped at the total minus diceNum21 minus
				// one, which is at least 2 because the total is at least 9.
				if (diceNum21 <= diceSum - 6 - 1) {
					diceNum22 = random.nextInt(6) + 1;
				} else {
					diceNum22 = generateRandom(1, diceSum - diceNum21 - 1);
				}
			}
		}
	}

	/**
	 * Returns a uniform integer between the two bounds inclusive, in either order:
	 * generateRandom(6, 4) computes nextInt(3) + 4 and gives 4, 5 or 6.
	 */
	public int generateRandom(int from, int to) {
		int temp = 0;
		try {
			if (from > to) {
				return random.nextInt(from - to + 1) + to;
			} else {
				return random.nextInt(to - from + 1) + from;
			}
		} catch (Exception e) {
			// Should nextInt throw, the method falls back to returning from.
			e.printStackTrace();
			try {
				return temp + from;
			} catch (Exception e1) {
				e.printStackTrace();
			}
		}
		return temp;
	}

	private void initView() {
		titleView.setText("摇色子");
		titleView.setTextColor(getResources().getColor(R.color.white));
		titleRelativeLayout.setBackgroundResource(R.drawable.img_title_bg);
		isVoice = FlyApplication.NEED_VOICE;
		templateButtonLeft.setOnClickListener(this);
		if (isVoice) {
			templateButtonRight.setBackgroundResource(R.drawable.interatcion_img_voice);
		} else {
			templateButtonRight.setBackgroundResource(R.drawable.no_voice);
		}
		templateButtonLeft.setImageResource(R.drawable.img_back);
		name1 = (TextView) findViewById(R.id.tv_name1);
		photo1 = (ImageView) findViewById(R.id.iv_photo1);
		num1 = (TextView) findViewById(R.id.tv_first_num);

		dice1 = (ImageView) findViewById(R.id.iv_dice1);
		dice2 = (ImageView) findViewById(R.id.iv_dice2);
		cup = (ImageView) findViewById(R.id.iv_dice_cup);
		name2 = (TextView) findViewById(R.id.tv_name2);
		photo2 = (ImageView) findViewById(R.id.iv_photo2);
		num2 = (TextView) findViewById(R.id.tv_second_num);
		yao = (ImageView) findViewById(R.id.iv_yao);
		diceResll = (LinearLayout) findViewById(R.id.ll_dice_res);
		diceRes = (TextView) findViewById(R.id.tv_dice_res);
		dialog = new MyDialogBet(this, this);

		// 等窗口附加后再弹出下注对话框
		Runnable r = new Runnable() {
			public void run() {
				if (BetActivity.this.getWindow().getDecorView()
						.getWindowToken() == null) {
					// Re-posts itself every 5 ms until the window token exists, because the dialog
					// cannot be shown before then; removeCallbacks after show drops any pending
					// copy.
					handler.postDelayed(this, 5);
				} else {
					dialog.show();
					handler.removeCallbacks(this);
				}
			}
		};
		handler.post(r);

		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// random is created here, so successOrFailure and generateRandom must not run before this
		// point.
		random = new Random();
		am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		spMap = new HashMap<Integer, Integer>();
		loadSounds();
		dices = new int[] { R.drawable.dice1, R.drawable.dice2,
				R.drawable.dice3, R.drawable.dice4, R.drawable.dice5,
				R.drawable.dice6 };
		// The result dialog ignores touches outside it; its two buttons either quit or start the
		// next round through onClick.
		dialogRes = new Dialog(this, R.style.MyDialog);
		dialogRes.setCanceledOnTouchOutside(false);
		dialogRes.setContentView(R.layout.bet_res_dialog);
		result2 = (TextView) dialogRes.findViewById(R.id.tv_bet_result);
		Button buttonCancel = (Button) dialogRes
				.findViewById(R.id.bet_cancel);
		Button buttonNext = (Button) dialogRes.findViewById(R.id.bet_next);
		buttonCancel.setOnClickListener(this);
		buttonNext.setOnClickListener(this);
		templateButtonRight.setOnClickListener(this);
		person1Num = generateRandom(1000, 2000);
		num1.setText(String.valueOf(person1Num));
		// betNum is still 0 here, so setUserBi replaces this with "--" until the score arrives.
		num2.setText(String.valueOf(betNum));
		String nameSelf = SharedPreferenceUtil.getString(this, "nickName");
		name2.setText(nameSelf);
	}

	@Override
	public void sendBet(Dialog dialog, String betCount) {
		if(isLoadUserInfoError){
			Toast.makeText(this, "个人信息加载失败，请稍后再试。", Toast.LENGTH_SHORT).show();
		}else if(isLoadUserInfoOk){
			dialog.dismiss();
			this.betCount = betCount;
			if (betNum<Integer.parseInt(betCount)) {
				Dialog dialogGoldLess = null;
				dialogGoldLess = new Dialog(this, R.style.MyDialog);
				dialogGoldLess.setContentView(R.layout.bet_less_gold);
				Button buttonLess = (Button) dialogGoldLess
						.findViewById(R.id.bet_less_ok);
				buttonLess.setOnClickListener(this);
				dialogGoldLess.show();
			} else {
				yao.startAnimation(rockAnimation(6));
				isBet = true;
			}
		}else{
			Toast.makeText(this, "正在加载中，请耐心等待...", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Reports the outcome code and stake to the server together with an RSA-encrypted
	 * "jifen=…&userId=…" string; on success it saves betNum, as it stands when the reply arrives,
	 * as the user's points.
	 */
	protected void sendResult(final String betCount) {
		new ItktOtherAsyncTask<Void, Void, BetVo>(false){
			@Override
			public BetVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().sendBet(String.valueOf(BetActivity.this.result),betCount, RsaUtil.encrypt("jifen="+betCount+"&userId="+FlyApplication.USER_ID));
			}
			@Override
			public void after(BetVo result) {
				if(result!=null&&Constants.PHP_CONNECTION_SUCCESS.equals(result.getCode())){
					FlyApplication.USER_BI=String.valueOf(betNum);
					SharedPreferenceUtil.saveString(FlyApplication.context, "score",
							FlyApplication.USER_BI);
					LogUtil.d("betCount====="+betCount);
				}else{
					Toast.makeText(BetActivity.this, "您的网络不给力，数据请求失败", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void exception() {
				showShortToastMessage("数据请求异常，请稍后再试");
			}
		}.execute();
	}

	/**
	 * Lifts the cup with a 30° turn, a scale to 80% and a move of 120 right and 180 up over one
	 * second, and holds it there with fillAfter. The first cycle reveals diceNum21/22 and their
	 * sum; the second reveals diceNum11/12. Its end calls animClose.
	 */
	protected void animOpen() {
		if (cup != null) {
			cup.clearAnimation();
			AnimationSet set1 = new AnimationSet(false);
			RotateAnimation rotate1 = new RotateAnimation(0, 30,
					RotateAnimation.RELATIVE_TO_SELF, 0.5F,
					RotateAnimation.RELATIVE_TO_SELF, 0.5F);
			rotate1.setDuration(1000);
			ScaleAnimation scale1 = new ScaleAnimation(1, 0.8F, 1, 0.8F,
					RotateAnimation.RELATIVE_TO_SELF, 0.5F,
					RotateAnimation.RELATIVE_TO_SELF, 0.5F);
			scale1.setDuration(1000);
			TranslateAnimation tran1 = new TranslateAnimation(0, 120, 0, -180);
			tran1.setDuration(1000);
			set1.addAnimation(rotate1);
			set1.addAnimation(scale1);
			set1.addAnimation(tran1);
			set1.setFillAfter(true);
			Animation.AnimationListener animListener = new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation arg0) {
					if (isFirst) {
						yao.setImageResource(R.drawable.img_yao_end);
						dice1.setImageResource(dices[diceNum21 - 1]);
						dice2.setImageResource(dices[diceNum22 - 1]);
						diceResll.setVisibility(View.VISIBLE);
						animSetDice();
					} else {
						dice1.setImageResource(dices[diceNum11 - 1]);
						dice2.setImageResource(dices[diceNum12 - 1]);
					}
					dice1.setVisibility(View.VISIBLE);
					dice2.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					animClose();
				}
			};
			set1.setAnimationListener(animListener);
			cup.startAnimation(set1);
		}
	}

	/**
	 * Shows the first pair's total and grows the panel from 10% to full size in half a second.
	 */
	protected void animSetDice() {
		diceRes.setText((diceNum21 + diceNum22) + "");
		Animation scale1 = new ScaleAnimation(0.1F, 1, 0.1F, 1,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5F,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5F);
		scale1.setDuration(500);
		diceResll.startAnimation(scale1);
	}

	/**
	 * Reverses animOpen after a 700 ms pause so the dice stay visible for a moment. When it ends
	 * the dice are hidden again. The first time, it starts a second shake; the second time, it
	 * clears the round flags, moves betCount points between the two scores according to result and
	 * shows the result dialog.
	 */
	private void animClose() {
		if (cup != null) {
			cup.clearAnimation();
			AnimationSet set2 = new AnimationSet(false);
			RotateAnimation rotate2 = new RotateAnimation(30, 0,
					RotateAnimation.RELATIVE_TO_SELF, 0.5F,
					RotateAnimation.RELATIVE_TO_SELF, 0.5F);
			rotate2.setDuration(1000);
			ScaleAnimation scale2 = new ScaleAnimation(0.8F, 1, 0.8F, 1,
					RotateAnimation.RELATIVE_TO_SELF, 0.5F,
					RotateAnimation.RELATIVE_TO_SELF, 0.5F);
			scale2.setDuration(1000);
			TranslateAnimation tran2 = new TranslateAnimation(120, 0, -180, 0);
			tran2.setDuration(1000);
			set2.addAnimation(rotate2);
			set2.addAnimation(scale2);
			set2.addAnimation(tran2);
			set2.setFillAfter(true);
			Animation.AnimationListener animListener2 = new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					LogUtil.e(result + "//////" + (diceNum11 - 1)
							+ "..........." + (diceNum12 - 1));
					LogUtil.e(result + "//////" + (diceNum21 - 1)
							+ "..........." + (diceNum22 - 1));
					dice1.setImageResource(dices[diceNum11 - 1]);
					dice2.setImageResource(dices[diceNum12 - 1]);
					dice1.setVisibility(View.INVISIBLE);
					dice2.setVisibility(View.INVISIBLE);
					if (isFirst) {
						cup.startAnimation(shakeAnimation(7));
						isFirst = false;
					} else {
						isBet = false;
						isShake = false;
						isFirst = true;
						// Example: with betNum 1500 and a stake of 200, result 1 leaves the player
						// 1300 and adds 200 to the opponent; result 3 moves the 200 the other way.
						if (result == 1) {
							person1Num = person1Num + Integer.parseInt(betCount);
							num1.setText(String.valueOf(person1Num));
							num2.setText(String.valueOf(betNum - Integer.parseInt(betCount)));
							betNum = betNum - Integer.parseInt(betCount);
							result2.setText("很遗憾，您输了");
							if(isVoice&&sp!=null){
								sp.play(3, volumnRatio, volumnRatio, 1, 0, 1);
							}
						} else if (result == 2) {
							result2.setText("你们打平了");
							if(isVoice&&sp!=null){
								sp.play(3, volumnRatio, volumnRatio, 1, 0, 1);
							}
						} else if (result == 3) {
							person1Num = person1Num - Integer.parseInt(betCount);
							num1.setText(String.valueOf(person1Num));
							num2.setText(String.valueOf(betNum + Integer.parseInt(betCount)));
							betNum = betNum + Integer.parseInt(betCount);
							result2.setText("恭喜，您赢了");
							if(isVoice&&sp!=null){
								sp.play(2, volumnRatio, volumnRatio, 1, 0, 1);
							}
						}
						dialogRes.show();
					}
				}
			};
			set2.setAnimationListener(animListener2);
			set2.setStartOffset(700);
			cup.startAnimation(set2);
		}
	}

	// 实时检测加速传感器
	private SensorEventListener sensorEventListener = new SensorEventListener() {
		// A reading above 13 m/s² on any axis counts as a shake; resting gravity of about 9.8
		// stays below it. Shakes are ignored while isShake is set. With no network only a toast
		// shows; with a bet placed the result is reported and SENSOR_SHAKE is posted; with no bet
		// and no dialog open, the bet dialog is reopened.
		@Override
		public void onSensorChanged(SensorEvent sensorEvent) {
			float[] values = sensorEvent.values;
			float x = values[0]; // x轴方向的重力加速度，向右为正
			float y = values[1]; // y轴方向的重力加速度，向前为正
			float z = values[2]; // z轴方向的重力加速度，向上为正

			int medumValue = 13;// 摇晃判定阈值
			if (Math.abs(x) > medumValue || Math.abs(y) > medumValue
					|| Math.abs(z) > medumValue) {
				if (!isShake) {
					isNet();
					if (!bisConnFlag) {
						Toast.makeText(BetActivity.this, "您的网络没有打开或出现异常", Toast.LENGTH_SHORT).show();
					}else if(bisConnFlag&&isBet){
						sendResult(betCount);
						Message msg = new Message();
						msg.what = SENSOR_SHAKE;
						handler.sendMessage(msg);
					}else if(!isBet&&!dialogRes.isShowing()&&!dialog.isShowing()){
						vibrator.vibrate(200);
						dialog.show();
						diceResll.setVisibility(View.INVISIBLE);
					}
				}
			}
		}
		// Stores in bisConnFlag whether an active network exists and reports itself available.
		protected void isNet() {
			NetworkInfo net = connectivityManager.getActiveNetworkInfo();
			if (net != null) {
				// 获取 连接管理器的 当前激活的 NetworkInfo的是否可用
				bisConnFlag = connectivityManager.getActiveNetworkInfo()
						.isAvailable();
			} else {
				bisConnFlag = false;
			}
		}
		@Override
		public void onAccuracyChanged(Sensor arg0, int arg1) {

		}

	};

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bet_cancel) {
			finish();
		} else if (v.getId() == R.id.bet_next) {
			// Starts a fresh round: new dice from successOrFailure, then the bet dialog with the
			// sum panel hidden.
			dialogRes.dismiss();
			successOrFailure();
			dialog.show();
			diceResll.setVisibility(View.INVISIBLE);
		} else if(v.getId() == R.id.title_but_right){
			if(isVoice){
				isVoice=false;
				templateButtonRight.setBackgroundResource(R.drawable.no_voice);
			}else{
				isVoice=true;
				templateButtonRight.setBackgroundResource(R.drawable.interatcion_img_voice);
			}
			// The choice is kept in FlyApplication.NEED_VOICE, which initView reads the next time
			// the screen opens.
			FlyApplication.NEED_VOICE=isVoice;
		} else if (v.getId() == R.id.bet_less_ok) {
			finish();
		}else if(v.getId() == R.id.title_but_left&&!isShake){
			finish();
		}
	}

	/***
	 * 加载用户积分
	 */
	private void setUserBi() {
		// Runs only when isLoginNotJump() returns true; otherwise neither load flag is set and
		// sendBet keeps asking the user to wait.
		if (isLoginNotJump()) {
			String userNum = num2.getText().toString();
			if ("0".equals(userNum)||TextUtils.isEmpty(userNum)) {
				num2.setText("--");
			}
			new ItktOtherAsyncTask<Void, Void, PersonalInfoVo>(false){
				@Override
				public PersonalInfoVo before(Void... params) throws Exception {
					return RemoteImpl.getInstance().getScore(FlyApplication.USER_ID);
				}
				@Override
				public void after(PersonalInfoVo result) {
					if(result!=null&&"0".equals(result.getCode())){
						isLoadUserInfoOk=true;
						// An empty jifen counts as 0 points; success sets isLoadUserInfoOk, which
						// sendBet and onPause check.
						betNum=Integer.parseInt(StringUtil.isNullOrEmpty(result.getJifen())?"0":result.getJifen());
						num2.setText(betNum+"");
						FlyApplication.USER_BI=StringUtil.isNullOrEmpty(result.getJifen())?"0":result.getJifen();
						SharedPreferenceUtil.saveString(FlyApplication.context, "score", FlyApplication.USER_BI);
					}
				}
				@Override
				public void exception() {
					// Failure sets isLoadUserInfoError, after which sendBet refuses every bet.
					isLoadUserInfoError=true;
					Toast.makeText(BetActivity.this, "个人信息加载失败，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}.execute();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed while shaking, so the activity stays open until the round
		// settles.
		if( keyCode == KeyEvent.KEYCODE_BACK ){
			if(isShake){
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
}
