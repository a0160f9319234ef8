/*
 * Runs one scratch-card round. It reads the ScratchItemVo passed under "scratch" and asks
 * getScratchPrize for a result; only a code of "0" lets initView load the banner, size the brush
 * and place the outcome text under the grey Text_Rubbler layer. Text_Rubbler reports through the
 * handler: message 0 triggers one sendState report and relabels the button, message 1 triggers one
 * sendPrizeInfo call, which shows the result dialog and sets isWined. The flag and isWined fields
 * decide whether the back and retry buttons leave at once or ask first.
 */
package com.pridenix.hljtv.activity.interactive.scrach;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.ShareAbstractActivity;
import com.pridenix.hljtv.activity.interactive.MyPublicDialog;
import com.pridenix.hljtv.activity.interactive.MyPublicDialog.MyDialogListener;
import com.pridenix.hljtv.activity.interactive.ReceivePrizeActivity;
import com.pridenix.hljtv.activity.interactive.SmallPrizeVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.xmpp.push.utils.LogUtil;
import com.pridenix.hljtv.util.SharedPreferenceUtil;
import com.pridenix.hljtv.util.TextUtil;
import com.pridenix.hljtv.util.calendar.StringUtil;

import net.tsz.afinal.FinalBitmap;

public class ScratchOffActivity extends ShareAbstractActivity {
		
	private Text_Rubbler textRubber;
	private Bitmap defaultPic;
	private FinalBitmap fb;
	private ScratchItemVo scratch;
	/**
	 * Points shown and credited for this draw, copied from ljb once the prize loads.
	 */
	private int source = 0;
	private String bgUrl = "";
	private String prizeId = "";
	private TextView scratch_back;
	private Button tryAgain;
	/**
	 * Brush width passed to beginRubbler; initView raises it to 20 on large screens.
	 */
	private int paintWidth = 12;
	/**
	 * Set by the first message 0, so sendState runs at most once; while it is false, the back and
	 * retry buttons finish without asking.
	 */
	private boolean flag = false;
	private MyPublicDialog myDialog;
	/**
	 * Public static, so all instances share them; each initView run overwrites them with the
	 * current display size.
	 */
	public static int widthPixels;
	public static int heightPixels;
	/**
	 * Makes sendPrizeInfo run at most once per activity, however many 1 messages arrive.
	 */
	private boolean flag2 = false;
	/**
	 * Set only when sendPrizeInfo succeeds; once true, both buttons finish at once.
	 */
	private boolean isWined = false;
	private PrizeContentVo prizeList;
	private View.OnClickListener click;
	PrizeVo data;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (!flag) {
					flag = true;
					tryAgain.setText("再  来  一  张");
					sendState();
				}
				break;
			case 1:
				if (!flag2) {
					flag2 = true;
					// 发送奖品信息
					sendPrizeInfo();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before any content is set, so it comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		isTemplate = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.h_scratch_off_second);
		scollAble = false;
		// loadPrize reads classid and fanwei from this card straight away, so the caller has to
		// supply it under "scratch".
		scratch = (ScratchItemVo) getIntent().getSerializableExtra("scratch");
		defaultPic = BitmapFactory.decodeResource(getResources(),
				R.drawable.scratch_off_img);
		
		loadPrize();
		
		templateButtonRight = (TextView) findViewById(R.id.title_but_right);
		templateButtonRight.setVisibility(View.GONE);
		scratch_back = (TextView) findViewById(R.id.scratch_back);
		tryAgain = (Button) findViewById(R.id.tryAgain);
		click = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Before any message 0, or after the result has been shown, leaving needs no
				// confirmation; in between, the user has to confirm giving up the card.
				if(isWined || !flag){
					finish();
					return;
				}
				
				myDialog = new MyPublicDialog(ScratchOffActivity.this);
				myDialog.setTitle_str("提示信息:");
				myDialog.setMessage_str("您还没刮完?确定要放弃此次机会?");
				myDialog.dialog_big_btn_confirm.setVisibility(View.GONE);
				myDialog.dialog_small_btn_cancel.setVisibility(View.VISIBLE);
				myDialog.dialog_small_btn_confirm.setVisibility(View.VISIBLE);
				myDialog.dialog_small_btn_cancel.setText("取消");
				myDialog.setCanceledOnTouchOutside(false);
				myDialog.setMyDialogListener(new MyDialogListener() {
					
					@Override
					public void doXianChang() {
						
					}
					
					@Override
					public void doPositive() {
						finish();
						myDialog.dismiss();
					}
					
					@Override
					public void doNegative() {
						myDialog.dismiss();
					}
					
					@Override
					public void doKuaiDi() {
						
					}
					
					@Override
					public void doBigPositive() {
						
					}
				});
				myDialog.show();
			}
		};
		scratch_back.setOnClickListener(click);
		tryAgain.setOnClickListener(click);
	}
		
		private void loadPrize(){
			// Requests the prize with the card's classid and fanwei while a waiting dialog with
			// this text is shown.
			new ItktAsyncTaskWithDialog<Void, Void, PrizeContentVo>("正在分配奖品...",
					true, true) {
				
				@Override
				public PrizeContentVo before(Void... params) throws Exception {
					return RemoteImpl.getInstance().getScratchPrize(
							scratch.getClassid(), scratch.getFanwei());
				}

				@Override
				public void after(PrizeContentVo result) {
					// Any code other than "0" closes the activity, so initView and scratching
					// never start.
					if (!result.getCode().equals("0")) {
						showShortToastMessage("对不起，奖品分配失败，请稍后再试...");
						finish();
					} else {
						prizeList = result;
						source = prizeList.getLjb();
						initView();
					}
				}

				@Override
				public void exception() {
					dismissWaitingDialog();
					showShortToastMessage("加载失败,请重试!");
				}
			}.execute();
		}

	private void initView() {
		bgUrl = scratch.getGgimg();
		ImageView image = (ImageView) findViewById(R.id.adverImg);
		// Without a ggimg path the banner load is skipped.
		if (TextUtil.stringIsNotNull(bgUrl)) {
			try {
				fb = FinalBitmap.create(this);
				// The relative ggimg path is appended to a fixed host, and defaultPic is passed
				// for both bitmap arguments.
				fb.display(image, "http://m.game.example/" + bgUrl,
						defaultPic, defaultPic);
			} catch (Exception e) {

			}
		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		widthPixels = dm.widthPixels;
		heightPixels = dm.heightPixels;
		LogUtil.i(widthPixels + "x" + heightPixels);
		// Both sides must exceed the limits: 720x1280 gets width 20, while 480x800 keeps 12
		// because 800 is not greater than 800.
		if(widthPixels > 600 && heightPixels >800){
			paintWidth = 20;
		} 
		textRubber = (Text_Rubbler) findViewById(R.id.rubbler);
		SpannableString ss = null;
		// The span colours the first four characters, the greeting up to its exclamation mark, in
		// red; a zhong other than 1, 2 or 3 leaves ss null.
		if(prizeList.getZhong()==1){
			ss = new SpannableString("恭喜您!\n获得"+source+"积分");
			ss.setSpan(new ForegroundColorSpan(Color.argb(255, 212, 53, 48)),0 , 4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}else if(prizeList.getZhong()==2){
			ss = new SpannableString("重    在    参    与");
		}else if(prizeList.getZhong()==3){
			ss = new SpannableString("恭喜您!\n获得"+prizeList.getPrize_name()+"!");
			ss.setSpan(new ForegroundColorSpan(Color.argb(255, 212, 53, 48)),0 , 4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
		textRubber.setText(ss);
		// Opaque grey cover, the chosen brush width, and the handler that will receive messages 0
		// and 1.
		textRubber.beginRubbler(0xFF808080, paintWidth, 1.0f, handler);

	}

	private void sendPrizeInfo() {
		new ItktOtherAsyncTask<Void, Void, SmallPrizeVo>(false) {

			@Override
			public SmallPrizeVo before(Void... params)
					throws Exception {
				// Appending "" turns a null suiji into the text "null" instead of passing null.
				return RemoteImpl.getInstance().sendPrizeInfo(prizeList.getSuiji()+"");
			}

			@Override
			public void after(SmallPrizeVo result) {
				if (!result.getCode().equals("0")) {
					showShortToastMessage(result.getMessage());
				} else {
					prizeId = result.getPrize_id();
					
					myDialog = new MyPublicDialog(ScratchOffActivity.this);
					if(prizeList.getZhong()==1){
						myDialog.setTitle_str("恭喜您!");
						myDialog.setMessage_str("获得" + source + "积分");
						// Local balance update: an empty USER_BI becomes source; otherwise, for
						// example, "100" plus a source of 20 becomes "120" and is saved under
						// "score".
						if(StringUtil.isNullOrEmpty(FlyApplication.USER_BI)){  // 本地自增
							FlyApplication.USER_BI = String.valueOf(source);
						}else{
							FlyApplication.USER_BI = (Integer.valueOf(FlyApplication.USER_BI)+source)+"";
							SharedPreferenceUtil.saveString(FlyApplication.context, "score", FlyApplication.USER_BI);
						}
					}else if(prizeList.getZhong()==2){
						myDialog.setTitle_str("提示信息:");
						myDialog.setMessage_str("很抱歉,您此次未中奖\n欢迎下次再来...");
					}else if(prizeList.getZhong()==3){
						myDialog.setTitle_str("恭喜您!");
						myDialog.setMessage_str("获得"+prizeList.getPrize_name());
					}
					
					myDialog.dialog_big_btn_confirm.setVisibility(View.GONE);
					myDialog.dialog_small_btn_cancel.setVisibility(View.VISIBLE);
					myDialog.dialog_small_btn_confirm.setVisibility(View.VISIBLE);
					myDialog.setCanceledOnTouchOutside(false);
					myDialog.setMyDialogListener(new MyDialogListener() {

						@Override
						public void doXianChang() {

						}

						@Override
						public void doPositive() {
							// Both confirm buttons share one path: dismiss, then for zhong 3 open
							// ReceivePrizeActivity with the stored prizeId.
							doBigPositive();
						}

						@Override
						public void doNegative() {
							myDialog.dismiss();
							showShareDialog();
						}

						@Override
						public void doKuaiDi() {

						}

						@Override
						public void doBigPositive() {
							myDialog.dismiss();
							if(prizeList.getZhong()==3){
								Intent intent = new Intent(ScratchOffActivity.this, ReceivePrizeActivity.class);
								intent.putExtra("prize_id", prizeId);
								intent.putExtra("getprize_type", 1); // 刮刮卡
								intent.putExtra("prize",0);
								startActivity(intent);
								overridePendingTransition(R.anim.activity_on,R.anim.activity_off);
							}
						}
					});
					// Set before show, so the buttons finish directly even if showing the dialog
					// throws.
					isWined = true;
					try {
						myDialog.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void exception() {
				// On a network failure the confirm buttons close the activity and the negative one
				// opens sharing; flag2 stays true, so a later message 1 cannot retry.
				myDialog = new MyPublicDialog(ScratchOffActivity.this);
				myDialog.setTitle_str("提示！");
				myDialog.setMessage_str("网络异常，请重新刮奖！");
				myDialog.setCanceledOnTouchOutside(false);
				myDialog.setMyDialogListener(new MyDialogListener() {
					
					@Override
					public void doXianChang() {
						
					}
					
					@Override
					public void doPositive() {
						myDialog.dismiss();
						finish();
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
						myDialog.dismiss();
						finish();
					}
				});
				try {
					myDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.execute();
	}

	/**
	 * Only delegates, so the system back key skips the confirmation that the back and retry
	 * buttons apply.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	//状态发送
	private void sendState() {
		// Reports the suiji code through getScratchOffItemList; the user sees only a nonzero
		// code's message or a failure toast, and no other step waits on the reply.
		new ItktOtherAsyncTask<Void, Void, WinedScoreVo>(false) {

			@Override
			public WinedScoreVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getScratchOffItemList(prizeList.getSuiji()+"");
			}

			@Override
			public void after(WinedScoreVo result) {
				if (!"0".equals(result.getCode())) {
					showShortToastMessage(result.getMessage());
				}
			}

			@Override
			public void exception() {
				showShortToastMessage("加载失败,请重试!");
			}
		}.execute();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
