/*
 * Shows one points-mall prize, chosen by the "shopId" intent extra, and lets the user expand its
 * description, exchange it for points and move to related prizes. onCreate reads shopId, builds
 * the views in init, then loadData fetches the details. On success setView fills the fields, and
 * updateTableView groups the related prizes into ViewPager pages of three. Tapping exchange
 * compares the locally held point balance with the price, confirms through a dialog, then
 * loadExchangeShop sends the request and stores the new balance. The single dialog field holds
 * whichever dialog is current, first the confirmation and then the result.
 */
package com.pridenix.hljtv.activity.interactive.mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.ShareAbstractActivity;
import com.pridenix.hljtv.activity.interactive.MyPublicDialog;
import com.pridenix.hljtv.adapter.RelevantePrizeViewPagerAdapter;
import com.pridenix.hljtv.beans.ExchangeShopResponseVo;
import com.pridenix.hljtv.beans.PrizeDetailsResponseVo;
import com.pridenix.hljtv.beans.RelevantePrizeVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.FlyUtil;
import com.pridenix.xmpp.push.utils.NetWorkUtil;
import com.pridenix.hljtv.util.RsaUtil;
import com.pridenix.hljtv.util.SharedPreferenceUtil;
import com.pridenix.hljtv.util.calendar.StringUtil;
import com.pridenix.hljtv.util.constants.Constants;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 积分商城--兑奖区奖品详细信息界面
 */
public class PointsPrizeDetailActivity extends ShareAbstractActivity implements View.OnClickListener {

	private ImageView ivPrizePic, ivLeft, ivRight;
	private ViewPager vpPrize;
	
	private TextView tvPrizeGold, tvPrizeName, tvPrizeDescribe, tvLaunchBtn, tvConvert;
	private RelevantePrizeViewPagerAdapter Relevanteadapter;
	private List<View> mList = new ArrayList<View>();
	/**
	 * Starts false, so the first tap on the expand button collapses the description to two lines
	 * and sets it true.
	 */
	private boolean isLaunch = false;
	/**
	 * Changed only by the arrow handlers in onClick; kept within 0..pageCount-1 by their bounds
	 * checks.
	 */
	private int currentPage = 0;
	/**
	 * Number of related-prize pages, set by updateTableView.
	 */
	private int pageCount = 0;
	/**
	 * Stays null until a load succeeds; the exchange handler checks it before reading the price.
	 */
	private PrizeDetailsResponseVo prizeDetailsResponseVo;
	/**
	 * Sent by both the detail and exchange requests; a tap on a related prize overwrites it before
	 * opening the next screen.
	 */
	private String shopId;
	private MyPublicDialog dialog;
	private List<RelevantePrizeVo> tuijianList;

	private final String UNDERSTOCK = "16";  //库存不足
	private final String UNGOLD = "15";      //积分不足
	
	FinalBitmap fb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		scollAble = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prize_info);
		shopId = getIntent().getStringExtra("shopId");
		init();
		loadData(false, true);
	}

	private void init() {
		titleRelativeLayout.setBackgroundResource(R.drawable.img_title_bg);
		titleView.setText("奖品详情");
		titleView.setTextColor(getResources().getColor(R.color.white));
		templateButtonLeft.setImageResource(R.drawable.img_back);
		templateButtonRight.setBackgroundResource(R.drawable.vote_share);
		templateButtonRight.setOnClickListener(new MyButtonRightListenr());
		ivPrizePic = (ImageView) findViewById(R.id.iv_prize_pic);
		// Picture fills the screen width at half that height; on a 1080 px wide screen it is 1080
		// by 540.
		ivPrizePic.setLayoutParams(new TableLayout.LayoutParams(FlyApplication.widthPixels, FlyApplication.widthPixels / 2));
		tvPrizeGold = (TextView) findViewById(R.id.tv_prize_gold);
		tvPrizeName = (TextView) findViewById(R.id.tv_prize_name);
		tvPrizeDescribe = (TextView) findViewById(R.id.tv_prize_describe);
		tvLaunchBtn = (TextView) findViewById(R.id.tv_launch_btn);
		tvLaunchBtn.setOnClickListener(this);
		tvConvert = (TextView) findViewById(R.id.tv_convert);
		tvConvert.setOnClickListener(this);
		ivLeft = (ImageView) findViewById(R.id.iv_left);
		ivLeft.setOnClickListener(this);
		ivRight = (ImageView) findViewById(R.id.iv_right);
		ivRight.setOnClickListener(this);
		vpPrize = (ViewPager) findViewById(R.id.vp_prize);
		Relevanteadapter = new RelevantePrizeViewPagerAdapter(mList);
		vpPrize.setAdapter(Relevanteadapter);
		fb = FinalBitmap.create(this);
		// Retry from the reload view repeats the initial load with the loading indicator on.
		reLoadTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadData(false, true);
			}
		});
	}

	/**
	 * 加载奖品详情数据
	 * 
	 * @param isCache
	 * @param isLoading
	 */
	private void loadData(final boolean isCache, final boolean isLoading) {
		// With no network the toast appears only while netShow is false; once it is set, later
		// calls go straight to the request.
		if (NetWorkUtil.NO_NETWORK &&!FlyApplication.netShow) {
			showShortToastMessage(getResources().getString(R.string.no_connections));
			FlyApplication.netShow = true;
		} else {
			new ItktOtherAsyncTask<Void, Void, PrizeDetailsResponseVo>(isLoading) {

				@Override
				public PrizeDetailsResponseVo before(
						Void... params) throws Exception {
					// Fetches the details for whatever shopId holds at call time.
					return RemoteImpl.getInstance().prizeDetails(shopId);
				}

				@Override
				public void after(PrizeDetailsResponseVo result) {
					// Null shows the reload view, the empty code gives a no-data toast, any other
					// non-success code gives the generic failure toast, and only success stores
					// the result and fills the views.
					if (result == null) {
						showReLoading();
					} else {
						if (Constants.PHP_CONNECTION_EMPTY
								.equals(result.getCode())) {
							showShortToastMessage("暂无数据");
						} else if (!Constants.PHP_CONNECTION_SUCCESS.equals(result.getCode())) {
							showShortToastMessage(Constants.CONNECTION_FAILD_MSG);
						} else {
							prizeDetailsResponseVo = result;
							setView();
						}
					}
				}

				@Override
				public void exception() {
					// From onCreate and the retry button isLoading is true, so a failed request
					// always falls back to the reload view there.
					if (isLoading) {
						showReLoading();
					}
				}
			}.execute();
		}
	}

	private void setView() {
		// Image loads only when a path exists and the app-wide picture setting is on; otherwise it
		// is cleared.
		if (prizeDetailsResponseVo.getTupian() != null && FlyApplication.isShowPic) {
			fb.display(ivPrizePic, "http://m.game.example/"+prizeDetailsResponseVo.getTupian());
		}else{
			ivPrizePic.setImageDrawable(null);
		}
		// The price is shown as the raw string; the exchange handler later parses the same value.
		tvPrizeGold.setText(prizeDetailsResponseVo.getJifen());
		tvPrizeName.setText(prizeDetailsResponseVo.getName());
		tvPrizeDescribe.setText(prizeDetailsResponseVo.getJieshao());		
		tuijianList = new ArrayList<RelevantePrizeVo>();
		if (tuijianList != null) {
			tuijianList.clear();
		}
		tuijianList = prizeDetailsResponseVo.getTuijian();		
		// A null or empty related list leaves the pager with no pages, and pageCount stays as it
		// was.
		if (tuijianList != null && !tuijianList.isEmpty()) {
			updateTableView(tuijianList);
		}	
	}
	
	/**
	 * Builds one ViewPager page per group of three prizes, each page a one-row table. With 7
	 * items, 7 / 3 = 2 and the remainder 1 adds a page, giving 3 pages; the last page holds index
	 * 6, and slots 7 and 8 become invisible placeholders.
	 */
	public void updateTableView(final List<RelevantePrizeVo> tuijianList) {
		int mCount =tuijianList.size();
		int rowCount = mCount / 3;
		int lastRowCount = mCount %3;
		if(lastRowCount != 0){
			rowCount=rowCount + 1;
		}
		pageCount =rowCount;
		for (int i = 0; i < rowCount; ++i) {
			int size = 3;
			TableLayout layout = new TableLayout(this);
			layout.setStretchAllColumns(true);
			TableRow tableRow = new TableRow(this);
			for (int j = 0; j < size; ++j) {
				final View v = getLayoutInflater().inflate(R.layout.relevante_prize_item, null);
				//不足3个的补齐
				if(i*3+j > mCount-1){
					v.setVisibility(View.INVISIBLE);
				}else{
					v.setVisibility(View.VISIBLE);
					final ImageView iv_item = (ImageView) v.findViewById(R.id.iv_item);
					if (tuijianList.get(i*3+j).getLiebiaotu() != null && FlyApplication.isShowPic) {
						fb.display(iv_item, "http://m.game.example/"+tuijianList.get(i*3+j).getLiebiaotu());
					}else{
						iv_item.setImageDrawable(null);
					}
					// The tag keeps the item's absolute index so the click handler can find its
					// prize.
					v.setTag(i*3+j);
					v.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Opens a new instance of this screen for the tapped prize, then
							// finishes this one with finishAnim set.
							shopId = tuijianList.get((Integer) view.getTag()).getId();
							Intent intent = new Intent(PointsPrizeDetailActivity.this,
									PointsPrizeDetailActivity.class);
							intent.putExtra("shopId", shopId);
							FlyUtil.intentForward(PointsPrizeDetailActivity.this, intent);
							finishAnim  = true;
							finish();
						}
					});
				}
				tableRow.addView(v);
			}
			layout.addView(tableRow, new TableLayout.LayoutParams(
					TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
			// Pages are appended to mList, the list the pager adapter was built with, and the
			// adapter is notified once after the loop.
			mList.add(layout);
		}
		Relevanteadapter.notifyDataSetChanged();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_launch_btn:
			// Expanding allows up to 100 lines, and collapsing limits the text to 2; the button
			// image switches with the state.
			if (isLaunch) {
				tvPrizeDescribe.setMaxLines(100);
				tvLaunchBtn.setBackgroundResource(R.drawable.prize_btn_up);
				isLaunch = false;
			} else {
				tvPrizeDescribe.setMaxLines(2);
				tvLaunchBtn.setBackgroundResource(R.drawable.prize_btn_down);
				isLaunch = true;
			}
			break;
		case R.id.tv_convert: 
			if (prizeDetailsResponseVo == null) {
				break;
			}
			// Both the stored balance and the price must be decimal integer strings for
			// Integer.valueOf. For example, a balance of 500 and a price of 800 show the
			// not-enough-points toast without opening a dialog.
			int userBi = Integer.valueOf(FlyApplication.USER_BI);
			int jiFen =  Integer.valueOf(prizeDetailsResponseVo.getJifen());
			if (userBi < jiFen) {
				showShortToastMessage("您的积分不够兑换此商品...");
			} else {
				dialog = new MyPublicDialog(this, true, "确认要进行兑换吗？", "", "奖励请通过获奖信息查询~~\n消费" + prizeDetailsResponseVo.getJifen()
						+ "个积分");
				dialog.rela.setVisibility(View.GONE);
				dialog.message.setVisibility(View.VISIBLE);
				dialog.dialog_big_btn_confirm.setVisibility(View.GONE);
				dialog.dialog_small_btn_cancel.setVisibility(View.VISIBLE);
				dialog.dialog_small_btn_confirm.setVisibility(View.VISIBLE);
				dialog.dialog_small_btn_confirm.setText("放弃");
				dialog.dialog_small_btn_cancel.setText("确定");
				dialog.setCanceledOnTouchOutside(false);
				// doNegative starts the exchange; doPositive only dismisses the dialog.
				dialog.setMyDialogListener(new MyPublicDialog.MyDialogListener() {
					@Override
					public void doPositive() {
						dialog.dismiss();
					}

					@Override
					public void doNegative() {
						loadExchangeShop(false, true);
					}

					@Override
					public void doBigPositive() {

					}
					
					@Override
					public void doXianChang() {
					}

					@Override
					public void doKuaiDi() {}
				});
				dialog.show();
			}
			break;
		case R.id.iv_left:
			// When pageCount is 0 or 1 neither arrow moves the pager.
			if (currentPage < pageCount - 1) {
				vpPrize.setCurrentItem(++currentPage);
			}
			break;
		case R.id.iv_right:
			if (currentPage > 0) {
				vpPrize.setCurrentItem(--currentPage);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 兑换商品
	 * @param isCache
	 * @param isLoading
	 */
	private void loadExchangeShop(final boolean isCache, final boolean isLoading) {
		if (NetWorkUtil.NO_NETWORK && !FlyApplication.netShow) {
			showShortToastMessage(getResources().getString(R.string.no_connections));
			FlyApplication.netShow = true;
		} else {
			new ItktAsyncTaskWithDialog<Void, Void, ExchangeShopResponseVo>("正在兑换中，请稍后...", true, true) {

				@Override
				public ExchangeShopResponseVo before(
						Void... params) throws Exception {
					// The request carries the prize id and user id, plus the string
					// "id=<shopId>&userId=<userId>" encrypted by RsaUtil.
					return RemoteImpl.getInstance().exchangeShop(shopId, FlyApplication.USER_ID, RsaUtil.encrypt("id=" + shopId + "&userId=" + FlyApplication.USER_ID));
				}

				@Override
				public void after(ExchangeShopResponseVo result) {
					// Closes the confirmation dialog; an exception here is only printed, so
					// handling of the result continues.
					try {
						dialog.dismiss();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					
					if (result == null) {
						showShortToastMessage("兑换失败,请重试");
					} else {
						// The stock code is checked first, then the points code, and any other
						// non-success code gets the generic retry toast.
						if (UNDERSTOCK.equals(result.getCode())) {
							showShortToastMessage("库存不足");
						} else if(UNGOLD.equals(result.getCode())){
							showShortToastMessage("积分不足");
						} else if (!Constants.PHP_CONNECTION_SUCCESS.equals(result.getCode())) {
							showShortToastMessage("兑换失败,请重试");
						} else {
							// An empty returned balance is stored as "0". The value is saved both
							// in the app-wide field and under the "score" preference, and the
							// application's conversion flag is set.
							FlyApplication.USER_BI = StringUtil.isNullOrEmpty(result.getJifen()) ? "0" : result.getJifen();
							SharedPreferenceUtil.saveString(PointsPrizeDetailActivity.this, "score", FlyApplication.USER_BI);
							application.setIsConversion(true);
							// Replaces the confirmation dialog in the shared field; in this dialog
							// doNegative opens the share dialog and doPositive only closes it.
							dialog = new MyPublicDialog(PointsPrizeDetailActivity.this,
									true, "奖品已兑换成功!", "", "奖励请通过获奖信息查询,并请在一个月之内到指定地点领取");
							dialog.rela.setVisibility(View.GONE);
							dialog.message.setVisibility(View.VISIBLE);
							dialog.dialog_big_btn_confirm.setVisibility(View.GONE);
							dialog.dialog_small_btn_cancel.setVisibility(View.VISIBLE);
							dialog.dialog_small_btn_confirm.setVisibility(View.VISIBLE);
							dialog.dialog_small_btn_confirm.setText("确定");
							dialog.dialog_small_btn_cancel.setText("分享");
							dialog.setCanceledOnTouchOutside(false);
							dialog.setMyDialogListener(new MyPublicDialog.MyDialogListener() {
								@Override
								public void doPositive() {
									dialog.dismiss();
								}

								@Override
								public void doNegative() {
									showShareDialog();
									dialog.dismiss();
								}

								@Override
								public void doBigPositive() {

								}
								
								@Override
								public void doXianChang() {
								}

								@Override
								public void doKuaiDi() {}
							});
							// An exception from show is printed instead of being thrown.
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
					// On failure the waiting dialog is dismissed and the user is asked to retry.
					dismissWaitingDialog();
					showShortToastMessage("兑换失败,请重试");
				}
			}.execute();
		}
	}
	
	/**
	 * Opens the share dialog from the title-bar right button.
	 */
	private class MyButtonRightListenr implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			showShareDialog();
		}

	}
}
