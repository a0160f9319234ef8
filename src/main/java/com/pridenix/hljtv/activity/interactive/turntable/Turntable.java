/*
 * Runs a lucky-wheel screen: it lays out a Circleview over a default background, fetches the wheel
 * info and the user's points, then downloads the prize image. Once that image is shown, a tap in
 * the central square asks the server for a draw result, hands the stop position to the wheel and
 * blocks leaving. When message 1 reaches the handler given to the wheel, complete() restores the
 * flags and shows a dialog chosen by the result's fen value. The isStart and isBack flags gate
 * taps and leaving, and re holds the last result that the dialog callbacks read.
 */
package com.pridenix.hljtv.activity.interactive.turntable;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.AbstractActivity;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.ShareAbstractActivity;
import com.pridenix.hljtv.activity.interactive.HelpTurntableActivity;
import com.pridenix.hljtv.activity.interactive.MyPublicDialog;
import com.pridenix.hljtv.activity.interactive.ReceivePrizeActivity;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.DensityUtil;
import com.pridenix.hljtv.util.FlyUtil;
import com.pridenix.xmpp.push.utils.LogUtil;
import com.pridenix.xmpp.push.utils.NetWorkUtil;
import com.pridenix.hljtv.util.SharedPreferenceUtil;
import com.pridenix.hljtv.util.bitmapUtil.BitmapUtiles;
import com.pridenix.hljtv.util.calendar.StringUtil;
import com.pridenix.hljtv.util.constants.Constants;

import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * 
 * @功能：幸运转盘
 */
public class Turntable extends ShareAbstractActivity implements View.OnClickListener, MyPublicDialog.MyDialogListener {

	private TextView scratch_back;// 返回键
	private TextView title_right_jinbi;// 积分

	private RelativeLayout.LayoutParams parmas; // 转盘params
	Circleview claert; // 转盘

	/**
	 * While true, taps on the layout are not handled; it starts true so nothing can be drawn until
	 * the prize image has loaded and afterLoadImage clears it.
	 */
	private boolean isStart = true;
	/**
	 * False while the wheel spins after a successful draw; both the back key and the back view
	 * only finish the screen when this is true.
	 */
	private boolean isBack = true;

	private int screnWidth; // 屏幕宽度
	private int screnHeight;// 屏幕高度
	private RelativeLayout mLayout; // 转盘布局
	/** 加载的默认图片 */
	private WeakReference<Bitmap> defultBmp;
	/** 加载的网络图 */
	private Bitmap loadBmp;
	private ImageView ivBg; // 背景图片

	private MyPublicDialog myDialog;
	/**
	 * Last draw result, set before the wheel spins or the limit dialog shows; complete(),
	 * showDialog and doBigPositive all read it, so they must not run before a draw has returned.
	 */
	private TurntableResultVo re;
	/**
	 * Only messages with what 1 act: they end a spin by calling complete(); any other code is
	 * ignored.
	 */
	private Handler mhandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				complete();
				break;

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isTemplate = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.turntable_layout);
		findViewById(R.id.title_text).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.title_text)).setText("幸运转盘");
		title_right_jinbi = (TextView) findViewById(R.id.title_right_jinbi);
		templateButtonRight = (TextView) findViewById(R.id.title_but_right);
		templateButtonRight.setText("帮助");
		templateButtonRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Turntable.this,
						HelpTurntableActivity.class);
				intent.putExtra("helpType", 0);
				FlyUtil.intentForward(Turntable.this, intent);
			}
		});
		scratch_back = (TextView) findViewById(R.id.scratch_back);
		scratch_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isBack) {
					finish();
				}
			}
		});
		// The scaled default bitmap is held only weakly, so every later use checks get() for null,
		// here and in LoadImg and onDestroy.
		defultBmp = new WeakReference<Bitmap>(BitmapUtiles
				.scaleBitmapforWidth(BitmapFactory.decodeResource(
						getResources(), R.drawable.zhunpan_df_img),
						FlyApplication.widthPixels));

		mLayout = (RelativeLayout) findViewById(R.id.Lottery);
		ivBg = (ImageView) findViewById(R.id.iv1);
		if (defultBmp != null && defultBmp.get() != null) {
			ivBg.setImageBitmap(defultBmp.get());
		}
		screnWidth = FlyApplication.widthPixels;
		screnHeight = FlyApplication.heightPixels;
		claert = new Circleview(this, screnWidth, mhandler);
		// The wheel spans the layout width, is 300dp tall and sits in the centre.
		parmas = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				DensityUtil.dip2px(this, 300));
		parmas.addRule(RelativeLayout.CENTER_IN_PARENT);
		mLayout.addView(claert, parmas);
		// Returning false while isStart is set lets the touch pass on; otherwise the tap is
		// handled only when touchIsCenter finds it inside the hit square.
		mLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (isStart) {
					return false;
				}
				return touchIsCenter(event);

			}
		});
		
		loadDataInfo();
	}

	private void loadDataInfo() {

		// With no network and the warning not yet shown, it is shown once, the global flag is set
		// and the request is skipped; once the flag is set, later calls go ahead without network.
		if (NetWorkUtil.NO_NETWORK && !FlyApplication.netShow) {
			showShortToastMessage(getResources().getString(
					R.string.no_connections));
			FlyApplication.netShow = true;
			return;
		}
		new AbstractActivity.ItktAsyncTaskWithDialog<Void, Void, TurntableInfoVo>("正在获取奖品详情",
				true, true) {

			@Override
			public TurntableInfoVo before(Void... p) throws Exception {
				TurntableInfoVo TurntableInfoVo = RemoteImpl.getInstance()
						.getTurntableInfo("2");
				return TurntableInfoVo;
			}

			@Override
			public void after(TurntableInfoVo TurntableInfoVo) {
				// On success the layout is enabled, the image load starts and the points are
				// shown, kept globally and saved under "score"; any other code disables the layout
				// and shows the server message. Empty points display as "0".
				if (Constants.PHP_CONNECTION_SUCCESS.equals(TurntableInfoVo
						.getCode())) {
					mLayout.setEnabled(true);
					LoadImg(TurntableInfoVo);
					mLayout.setEnabled(true);
					FlyApplication.USER_BI = StringUtil
							.isNullOrEmpty(TurntableInfoVo.getMyfen()) ? "0"
							: TurntableInfoVo.getMyfen();
					title_right_jinbi.setText(FlyApplication.USER_BI);
					SharedPreferenceUtil
							.saveString(FlyApplication.context, "score",
									FlyApplication.USER_BI);
				} else {
					mLayout.setEnabled(false);
					title_right_jinbi
							.setText(StringUtil.isNullOrEmpty(TurntableInfoVo
									.getMyfen()) ? "0" : TurntableInfoVo
									.getMyfen());
					showShortToastMessage(TurntableInfoVo.getMessage());
				}

			}

			@Override
			public void exception() {
				dismissWaitingDialog();
				showShortToastMessage("加载失败,请重试!");
				mLayout.setEnabled(false);
			}

		}.execute();

	}
	
	/**
	 * 加载奖品大图
	 * 
	 * @param vo
	 *            不能为空
	 */
	private void LoadImg(TurntableInfoVo vo) {
		// beforeLoadImage shows the default image again; only a non-null download replaces it and
		// clears isStart, so a failed download leaves the wheel untappable.
		LoadImgAsyncTask asyunctaks = new LoadImgAsyncTask(
				new LoadImgAsyncTask.LoadImageAsyncTaskCallBack() {

					@Override
					public void beforeLoadImage() {

						if (defultBmp != null && defultBmp.get() != null) {
							ivBg.setImageBitmap(defultBmp.get());
						}
					}

					@Override
					public void afterLoadImage(Bitmap bitmap) {
						if (bitmap != null) {
							loadBmp = bitmap;
							ivBg.setImageBitmap(loadBmp);
							isStart =false;
						}
					}

				});
		// The image address is a fixed base followed by the path from vo.
		asyunctaks.execute("http://m.game.example/" + vo.getImg());

	}

	/**
	 * The dialog is built once and reused; each call resets it to two small buttons and rebinds
	 * the listener with the current fen. Title and text then follow fen: "-2" means the day's
	 * chances are used, "-1" a prize named by content, "0" no win, and a positive number that many
	 * points, e.g. "50" shows "50积分" and also refreshes the saved score.
	 */
	private void showDialog(final String fen, String content) {
		if (myDialog == null) {
			myDialog = new MyPublicDialog(this);
		}
		myDialog.dialog_big_btn_confirm.setVisibility(View.GONE);
		myDialog.dialog_small_btn_cancel.setVisibility(View.VISIBLE);
		myDialog.dialog_small_btn_confirm.setVisibility(View.VISIBLE);
		myDialog.setCanceledOnTouchOutside(false);
		myDialog.setMyDialogListener(new MyPublicDialog.MyDialogListener() {

			@Override
			public void doPositive() {

				// Confirm closes the dialog and refreshes the points from re; for "-1" it opens
				// ReceivePrizeActivity with the prize id, and for "-2" it closes this screen.
				if (myDialog != null && myDialog.isShowing()) {
					myDialog.cancel();
					title_right_jinbi.setText(StringUtil.isNullOrEmpty(re
							.getMyfen()) ? "0" : re.getMyfen());
					if ("-1".equals(fen)) {
						Intent intent = new Intent(Turntable.this,
								ReceivePrizeActivity.class);
						intent.putExtra("prize_id", re.getId());
						intent.putExtra("getprize_type", 1);
						intent.putExtra("prize", 0);
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_left_out);
					}
					if ("-2".equals(fen)) {
						finish();
					}
				}
			}

			@Override
			public void doNegative() {
				showShareDialog();
				myDialog.dismiss();

			}

			@Override
			public void doKuaiDi() {
			}

			@Override
			public void doBigPositive() {
			}

			@Override
			public void doXianChang() {
			}
		});

		if ("-2".equals(fen)) {
			myDialog.title.setText("友情提示：");
			myDialog.message.setText("今天的抽奖机会已经用完");
			myDialog.dialog_small_btn_confirm.setText("明天再来");
		} else if ("-1".equals(fen)) {
			myDialog.title.setText("恭喜您获得");
			myDialog.message.setText(content);
			myDialog.dialog_small_btn_confirm.setText("领取奖品");
		} else if ("0".equals(fen)) {
			myDialog.title.setText("很遗憾");
			myDialog.message.setText("您没中奖");
			myDialog.dialog_small_btn_confirm.setText("再玩一次");
		} else if (Integer.valueOf(fen) > 0) {
			myDialog.title.setText("恭喜您获得");
			myDialog.message.setText(fen + "积分");
			myDialog.dialog_small_btn_confirm.setText("再玩一次");
			FlyApplication.USER_BI = StringUtil.isNullOrEmpty(re.getMyfen()) ? "0"
					: re.getMyfen();
			SharedPreferenceUtil.saveString(this, "score",
					FlyApplication.USER_BI);
		}

		if (!myDialog.isShowing()) {
			title_right_jinbi.setText(StringUtil.isNullOrEmpty(re.getMyfen()) ? "0"
					: re.getMyfen());
			// An exception from show() is printed instead of ending the activity.
			try {
				myDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The tap counts only inside a square whose side is a third of the screen width, starting a
	 * third of the way across and a third of the way down. For 720x1280 that is x 240..480, y
	 * 426..666. A hit locks the layout and sets isStart so further taps are ignored until
	 * complete() runs or the draw fails. A miss returns false so the touch passes on.
	 */
	private boolean touchIsCenter(MotionEvent e) {
		boolean isCenter = false;
		int xBegin = screnWidth / 3;
		int xEnd = (screnWidth / 3) * 2;
		int yBegin = screnHeight / 3;
		int yEnd = (screnHeight / 3) + xBegin;
		LogUtil.e("xBegin=" + xBegin + "  xEnd=" + xEnd + "  yBegin" + yBegin
				+ "  yEnd=" + yEnd);
		// Comparisons are strict, so a tap exactly on an edge counts as a miss.
		if (e.getX() > xBegin && e.getX() < xEnd && e.getY() > yBegin
				&& e.getY() < yEnd) {
			isCenter = true;
			mLayout.setEnabled(false);
			isStart = true;
			loadDataResult();
		} else {
			isCenter = false;
			isStart = false;
		}
		return isCenter;

	}

	@Override
	public void onClick(View v) {

	}

	private void loadDataResult() {

		// Same one-time network warning as loadDataInfo, but the layout is also unlocked and
		// isStart cleared so the user can tap again.
		if (NetWorkUtil.NO_NETWORK && !FlyApplication.netShow) {
			showShortToastMessage(getResources().getString(
					R.string.no_connections));
			FlyApplication.netShow = true;
			isStart = false;
			mLayout.setEnabled(true);
			return;
		}

		new AbstractActivity.ItktAsyncTaskWithDialog<Void, Void, TurntableResultVo>("分配奖品...",
				true, true) {

			@Override
			public TurntableResultVo before(Void... p) throws Exception {

				return RemoteImpl.getInstance().getTurntableResult();
			}

			@Override
			public void after(TurntableResultVo TurntableresultVo) {
				// Code "3" shows the "-2" limit dialog and re-enables the layout, but isStart
				// stays true, so later taps on the layout are not handled.
				if ("3".equals(TurntableresultVo.getCode())) {
					re = TurntableresultVo;
					showDialog("-2", "");
					mLayout.setEnabled(true);
				} else if (Constants.PHP_CONNECTION_SUCCESS
						.equals(TurntableresultVo.getCode())) {
					re = TurntableresultVo;
					// The result's weizhi is parsed to an int stop position for the wheel;
					// clearing isBack blocks leaving until complete() runs.
					claert.setStopPlace(Integer.parseInt(TurntableresultVo
							.getWeizhi()));
					claert.setStopRoter(false);
					isBack = false;
				} else {
					// Any other code shows the server message and unlocks tapping.
					showShortToastMessage(TurntableresultVo.getMessage());
					isStart = false;
					mLayout.setEnabled(true);
				}
			}

			@Override
			public void exception() {
				dismissWaitingDialog();
				showShortToastMessage("加载失败请重试!");
				isStart = false;
				mLayout.setEnabled(true);
			}

		}.execute();

	}

	/**
	 * Flags are reset before the dialog so the screen stays usable if showDialog throws; every
	 * exception, including a null re, is swallowed here.
	 */
	private void complete() {
		try {

			isStart = false;
			isBack = true;
			mLayout.setEnabled(true);
			showDialog(re.getFen(), re.getName());
		} catch (Exception e) {

		}

	}

	@Override
	public void doPositive() {

	}

	@Override
	public void doNegative() {
		showShareDialog();
		myDialog.dismiss();
	}

	@Override
	public void doKuaiDi() {

	}

	@Override
	public void doBigPositive() {

		if (myDialog != null && myDialog.isShowing()) {
			myDialog.cancel();
			title_right_jinbi.setText(StringUtil.isNullOrEmpty(re.getMyfen()) ? "0"
					: re.getMyfen());
			if ("-1".equals(re.getFen())) {
				Intent intent = new Intent(this, ReceivePrizeActivity.class);
				intent.putExtra("prize_id", re.getId());
				intent.putExtra("getprize_type", 1);
				intent.putExtra("prize", 0);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
			if ("-2".equals(re.getFen())) {
				finish();
			}
		}
	}

	@Override
	public void doXianChang() {

	}

	@Override
	protected void onDestroy() {
		// Both bitmaps are recycled after the base teardown; the weak default may already be
		// collected, hence the check.
		super.onDestroy();
		if (defultBmp != null && defultBmp.get() != null) {
			defultBmp.get().recycle();
		}
		if (loadBmp != null) {
			loadBmp.recycle();
		}
	}

	@Override
	public void onBackPressed() {

		// Back is ignored while a spin is running.
		if (isBack) {
			finish();
		}
	}

	/**
	 * Decodes a raw resource as RGB_565, two bytes per pixel instead of four for ARGB_8888: a
	 * 720x1280 image takes 720*1280*2 = 1,843,200 bytes rather than 3,686,400.
	 */
	public Bitmap readBitMap(int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = this.getResources().openRawResource(resId);
		return BitmapFactory.decodeStream(is, null, opt);
	}

}
