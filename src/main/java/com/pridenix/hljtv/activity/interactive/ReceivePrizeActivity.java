/*
 * Shows one prize and how to claim it. The claim mode, prize type and prize id are read from the
 * intent. The details are then fetched in the background through RemoteImpl: type 1 goes through
 * getNoPrizeXq and any other type through getPrizesXq. When a response has the success code,
 * setpublicMessage fills the image, name, status badge and date range. It also puts either an
 * on-site fragment carrying the result or an express fragment into framelayout1. init must run
 * before the fetch starts, because setpublicMessage writes to the views that init looks up.
 */
package com.pridenix.hljtv.activity.interactive;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.AbstractActivity;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.xmpp.push.utils.LogUtil;
import com.pridenix.hljtv.util.TimeUtil;
import com.pridenix.hljtv.util.calendar.StringUtil;
import com.pridenix.hljtv.util.constants.Constants;

import net.tsz.afinal.FinalBitmap;

/**
 * 领取奖品
 */
public class ReceivePrizeActivity extends AbstractActivity implements IBase {

	/**
	 * 领取方式（0为现场领奖，其他为快递到家）
	 */
	public static final String NAME="prize";
	/**
	 * 奖品类型（1为未中奖）
	 */
	public static final String GETPRIZE_TYPE="getprize_type";
	/**奖品id*/
	public static final String PRIZE_ID="prize_id";
	private FinalBitmap fb;
	
	private TextView scratch_back;
	
	private ImageView sc_image_iv;
	private TextView sc_name_tv;
	private TextView sc_jinbi_tv;
	private TextView sc_ku_tv;
	private TextView text15;
	
	
	/**
	 * Claim mode from the NAME extra: 0 means on-site, any other value means express.
	 */
	private int intExtra=0;
	/**
	 * Prize type from the GETPRIZE_TYPE extra. It decides which remote call getMessage uses.
	 */
	private int getprize_type=0 ;
	public String prize_id;

	/**
	 * Holds only the no-prize task, so onDestroy can cancel it.
	 */
	private ItktOtherAsyncTask<Void, Void, PrizesXqVo> itktOtherAsyncTask;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isTemplate = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_getprize_view);
		templateButtonRight = (TextView) findViewById(R.id.title_but_right);
		templateButtonRight.setVisibility(View.GONE);
		titleView = (TextView) findViewById(R.id.title_text);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("领取奖品");
		fb = FinalBitmap.create(this);
		fb.configLoadfailImage(null);
		fb.configLoadingImage(null);
		  // Absent extras default to 0, which gives an on-site claim and the prize lookup. An
		  // absent prize_id stays null and is passed as-is to the remote call.
		  intExtra = getIntent().getIntExtra(NAME, 0);
		  getprize_type = getIntent().getIntExtra(GETPRIZE_TYPE, 0);
		  prize_id = getIntent().getStringExtra(PRIZE_ID);
		  LogUtil.i("奖品id==========="+prize_id);
		  scratch_back=(TextView) findViewById(R.id.scratch_back);
		  scratch_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.activity_on, R.anim.activity_off);
			}
		});
		// The order matters: the views must be looked up before any callback can reach
		// setpublicMessage.
		init();
		getMessage();
	}
	
	private void getMessage() {
		// Type 1 loads the no-prize data. Any other type loads the prize data.
		if(getprize_type == 1){//不是中奖。
			getNoPrizeXQ();
		}else{
			getPrizeXQ();
		}
	}

	/**
	 * 未中奖
	 */

	private void getNoPrizeXQ() {
		itktOtherAsyncTask= new ItktOtherAsyncTask<Void, Void, PrizesXqVo>(false) {

			@Override
			public PrizesXqVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getNoPrizeXq("1",prize_id);

			}

			@Override
			public void after( PrizesXqVo result) {
				// The constant is the receiver of equals, so a null code simply fails the check.
				// Any other code shows nothing.
				if(Constants.PHP_CONNECTION_SUCCESS.equals(result.getCode())){
					setpublicMessage(result);
				}
			
			}

			@Override
			public void exception() {
				
			}
			
		};
		itktOtherAsyncTask.execute();
		
		
	}
	/**
	 * 奖品信息
	 */
	protected void setpublicMessage( PrizesXqVo result) {
		
		// Uses the same image host as PrizeAdapter.
		fb.display(sc_image_iv, "http://m.game.example/"+result.getImg());
		sc_name_tv.setText(result.getName());
		// Follows the same status mapping as PrizeAdapter, but only status 2 and an empty status
		// change the text color. A non-numeric status throws NumberFormatException.
		if(!StringUtil.isNullOrEmpty(result.getStatus())){
			switch (Integer.parseInt(result.getStatus())) {
			case 1:
				sc_jinbi_tv.setText("未领取");
				sc_jinbi_tv.setBackgroundResource(R.drawable.prize_red);
				break;
			case 2:
				sc_jinbi_tv.setText("已领取");
				sc_jinbi_tv.setTextColor(getResources().getColor(R.color.text_oranger));
				sc_jinbi_tv.setBackgroundResource(R.drawable.prize_write);
				break;
			case 3:
				sc_jinbi_tv.setText("领取中");
				sc_jinbi_tv.setBackgroundResource(R.drawable.prize_orange);
				break;
			case 4:
				sc_jinbi_tv.setText("已过期");
				sc_jinbi_tv.setBackgroundResource(R.drawable.prize_hui);
				break;
			default:
				break;
			}
		}else{
			sc_jinbi_tv.setText("已领取");
			sc_jinbi_tv.setTextColor(getResources().getColor(R.color.text_oranger));
			sc_jinbi_tv.setBackgroundResource(R.drawable.prize_write);
		}
		if( intExtra == 0 ){
			// A null window token means the window is not attached, so no fragment change is
			// attempted for a response that arrives after the screen has gone.
			if (getWindow().getDecorView().getWindowToken() != null) {
				text15.setText("领取方式：现场领奖");
				FragmentManager supportFragmentManager = getSupportFragmentManager();
				FragmentTransaction beginTransaction = supportFragmentManager
						.beginTransaction();
				// The on-site fragment gets the result, through its static fields, to show the
				// claim details.
				beginTransaction.replace(R.id.framelayout1,
						PrizeXianChangFragment.newFragment(this, result));
				// commitAllowingStateLoss does not throw if the activity state has already been
				// saved; the change may be lost on restore instead.
				beginTransaction.commitAllowingStateLoss();
			}
		}else{
			if (getWindow().getDecorView().getWindowToken() != null) {
				text15.setText("领取方式：快递到家");
				FragmentManager supportFragmentManager = getSupportFragmentManager();
				FragmentTransaction beginTransaction = supportFragmentManager
						.beginTransaction();
				// The express fragment is built from the context only, with none of the prize
				// data.
				beginTransaction.replace(R.id.framelayout1, ExpressFragment.newFragment(this));
				beginTransaction.commitAllowingStateLoss();
			}
		}
		// Builds "start至end". Only the create time passes through TimeUtil; the end time is
		// appended as received.
		sc_ku_tv.setText(new StringBuilder().append(TimeUtil.praseStringtoString(result.getCreate_time())).append("至").append(result.getEnd_time()).toString());
	}

	/**
	 * 获取中奖信息
	 */

	private void getPrizeXQ() {
		new ItktOtherAsyncTask<Void, Void, PrizesXqVo>(true) {

			@Override
			public PrizesXqVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getPrizesXq(prize_id);

			}

			@Override
			public void after( PrizesXqVo result) {
				if(Constants.PHP_CONNECTION_SUCCESS.equals(result.getCode())){
					setpublicMessage(result);
				}
			}

			@Override
			public void exception() {
				
			}
			
		}.execute();
	}
	
	

	@Override
	public void init() {
		sc_image_iv=(ImageView) findViewById(R.id.sc_image_iv);
		sc_name_tv=(TextView) findViewById(R.id.sc_name_tv);
		sc_jinbi_tv=(TextView) findViewById(R.id.sc_jinbi_tv);
		sc_ku_tv=(TextView) findViewById(R.id.sc_ku_tv);
		text15=(TextView) findViewById(R.id.text15);
	}

	@Override
	public void showListener() {
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the no-prize task is stored in the field, so it is the one cancelled here.
		if (itktOtherAsyncTask != null) {
			itktOtherAsyncTask.cancel(true);
		}
	}

}
