/*
 * Runs the points mall screen: it shows the user's points, a paged product list and an
 * auto-advancing banner, all built from ScoreShopHomepage responses. Requests carry pageNo and
 * Constants.PAGESIZE, and each success advances pageNo. A first page (frist true) replaces
 * scoreShopResponseVo, while later pages append their products to it. Pull-down resets paging, and
 * pull-up fetches the next page when has_next allowed it. The banner advances every BANNER_MILLIS
 * through a Handler runnable, but only with more than two slides and not while the user drags. The
 * page listener keeps the dot row in llBanner in step with the shown slide.
 */
package com.pridenix.hljtv.activity.interactive.mall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.AbstractActivity;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.adapter.ScoreShopAdapter;
import com.pridenix.hljtv.adapter.ScoreShopListViewAdapter;
import com.pridenix.hljtv.beans.PrizeBannerVo;
import com.pridenix.hljtv.beans.PrizeVo;
import com.pridenix.hljtv.beans.ScoreShopResponseVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.FlyUtil;
import com.pridenix.xmpp.push.utils.NetWorkUtil;
import com.pridenix.hljtv.util.SharedPreferenceUtil;
import com.pridenix.hljtv.util.calendar.StringUtil;
import com.pridenix.hljtv.util.constants.Constants;
import com.pridenix.hljtv.widget.PullToRefreshView;

import java.util.List;

public class PointsMallActivity extends AbstractActivity implements PullToRefreshView.OnHeaderRefreshListener, 
	PullToRefreshView.OnFooterRefreshListener, View.OnClickListener{

	PullToRefreshView mPullToRefreshView;
	private ListView lvScore;
	private ScoreShopListViewAdapter listViewAdapter;
	private ScoreShopResponseVo scoreShopResponseVo;
	private TextView tvMyScore;
	private List<PrizeVo> shangPinList;
	private TextView tvGoMore;
	private LinearLayout llBanner;
	//banner
	private ViewPager viewpagerBanner;
	private ScoreShopAdapter bannerAdapter;
	private List<PrizeBannerVo> slidersList;
	private int pageNo = 0;
	private boolean frist = true;
	private RelativeLayout topBanner;
	View topView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		scollAble = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.score_shop);
		init();
		frist = true;
		loadData(true, false);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The application's conversion flag triggers a full reload from page 0 and is cleared at
		// once, so one change causes one reload.
		if(application.getIsConversion()){
			application.setIsConversion(false);
			frist = true;
			pageNo = 0;
			loadData(true, false);
		}
		// Removing before posting keeps a single runnable chain, so resuming twice cannot double
		// the scroll speed.
		if(slidersList != null && slidersList.size() > 2){
			handler.removeCallbacks(runnable);
			handler.post(runnable);
		}
	}
	
	@Override
	public void onPause() {
		handler.removeCallbacks(runnable);		//移除延时操作
		super.onPause();
	}
	
	private void init() {
		// The top view is inflated without a parent and added as a list header, so the score, the
		// banner and the dots scroll with the products.
		topView = LayoutInflater.from(this).inflate(R.layout.score_shop_top_view,null);//顶部view
		titleRelativeLayout.setBackgroundResource(R.drawable.img_title_bg);
		titleView.setText("积分商城");
		titleView.setTextColor(getResources().getColor(R.color.white));
		templateButtonLeft.setImageResource(R.drawable.img_back);
		templateButtonRight.setVisibility(View.GONE);
		tvMyScore = (TextView) topView.findViewById(R.id.tv_my_score);
		tvGoMore = (TextView) topView.findViewById(R.id.tv_go_more);
		tvGoMore.setOnClickListener(this);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.gridview_pull_refresh_view);
		//上下拉监听事件
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		//默认上拉加载更多不可用
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);

		llBanner = (LinearLayout) topView.findViewById(R.id.ll_banner);
		topBanner = (RelativeLayout) topView.findViewById(R.id.top_banner);
		viewpagerBanner = (ViewPager) topView.findViewById(R.id.viewpager_top);
		// The banner is half as tall as the screen is wide, for example 1080 wide gives 540 high.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(FlyApplication.widthPixels,FlyApplication.widthPixels/2);
		viewpagerBanner.setLayoutParams(params);

		lvScore = (ListView) findViewById(R.id.lv_score);
		
		lvScore.addHeaderView(topView);
		listViewAdapter = new ScoreShopListViewAdapter(this);
		lvScore.setAdapter(listViewAdapter);
		reLoadTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadData(true, false);
			}
		});
		
	}
	
	/**
	 * 加载数据
	 * @param isLoading 是否显示加载进度
	 * @param isSetValue 是否只更新列表数据
	 */
	private void loadData(boolean isLoading,boolean isSetValue) {
		// Only the first offline attempt shows the toast and skips the request. Once netShow is
		// true, the request is made even when offline.
		if(NetWorkUtil.NO_NETWORK  && !FlyApplication.netShow){// 没有联网
			showShortToastMessage(getResources().getString(R.string.no_connections));
			FlyApplication.netShow = true;
		}else{
			new ItktOtherAsyncTask<Void, Void, ScoreShopResponseVo>(isLoading){
				// isScroll is local to each task and becomes true only when a page was appended.
				boolean isScroll = false;
				@Override
				public ScoreShopResponseVo before(Void... params)
						throws Exception {
					ScoreShopResponseVo scoreShopResponseVo = RemoteImpl.getInstance().ScoreShopHomepage(FlyApplication.USER_ID, pageNo+"", Constants.PAGESIZE);
					return scoreShopResponseVo;
				}
				
				@Override
				public void after(ScoreShopResponseVo result) {
					// Both pull indicators are stopped whatever the outcome, so neither stays
					// spinning.
					mPullToRefreshView.onHeaderRefreshComplete();
					mPullToRefreshView.onFooterRefreshComplete();
					if(result == null){
						showReLoading();
					}else if(Constants.PHP_CONNECTION_EMPTY.equals(result.getCode())){
						mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
						topView.setVisibility(View.GONE);
						lvScore.setVisibility(View.GONE);
						showShortToastMessage("暂无数据");
						
					}else if(Constants.PHP_CONNECTION_SUCCESS.equals(result.getCode())){
						// Appending requires an earlier first page with a non-null product list in
						// scoreShopResponseVo.
						if(frist){
							scoreShopResponseVo = result;
							frist = false;
						}else{
							scoreShopResponseVo.getShangpin().addAll(result.getShangpin());
							isScroll = true;
						}
						//有下一页
						if("1".equals(result.getHas_next())){
							mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
						}else if("2".equals(result.getHas_next())){
							mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);				//上拉加载更多失效，下拉刷新还有效
						}
						// pageNo names the next page to fetch. The first load asks for 0, and the
						// next pull-up then asks for 1.
						pageNo ++;
						// Pull refreshes pass isSetValue true and update only the product list.
						// Other loads rebuild the points, the list and the banner through setView.
						if(isSetValue){
							setSlidersListValue();
						}else{
							setView();
						}
						if(isScroll)listViewScroll(lvScore);
					}else{
						showShortToastMessage(Constants.CONNECTION_FAILD_MSG);
					}
				}
				
				@Override
				public void exception() {
					// The reload view appears only for a load that showed progress and before any
					// page succeeded. Other failures just stop the indicators.
					if(isLoading && pageNo == 0 ){
						showReLoading();
					}
					mPullToRefreshView.onHeaderRefreshComplete();
					mPullToRefreshView.onFooterRefreshComplete();
				}
			}.execute();
		}
	}

	/**
	 * 初始化视图
	 */
	private void setView() {
		// An empty points value is stored as "0". The value goes to FlyApplication.USER_BI, to the
		// "score" preference and to the header text.
		if(StringUtil.isNullOrEmpty(scoreShopResponseVo.getJifen()))FlyApplication.USER_BI = "0";
		else FlyApplication.USER_BI = scoreShopResponseVo.getJifen();
		SharedPreferenceUtil.saveString(this, "score", FlyApplication.USER_BI);
		tvMyScore.setText(FlyApplication.USER_BI);
		if(shangPinList != null){
			shangPinList.clear();
		}
		shangPinList = scoreShopResponseVo.getShangpin();
		if(shangPinList != null)listViewAdapter.setList(shangPinList);
		if(slidersList != null){
			slidersList.clear();
		}
		slidersList = scoreShopResponseVo.getLunbo();
		// Without slides the banner area is hidden and no auto-advance is scheduled.
		if(slidersList == null || slidersList.isEmpty() || slidersList.size() <= 0){
			//隐藏顶部的轮播部分
			topBanner.setVisibility(View.GONE);		
			return;
		}else{
			bannerAdapter = new ScoreShopAdapter(this);
			bannerAdapter.setSlidersList(slidersList);
			viewpagerBanner.setAdapter(bannerAdapter);
			viewpagerBanner.setCurrentItem(0);
			viewpagerBanner.setOnPageChangeListener(new MyOnPageChangeListener());
			int size=slidersList.size();
			// Dots are created once. Later calls reuse them and add any dots that are missing.
			if (llBanner.getChildCount() == 0) {
				for (int i = 0; i < size; i++) {
					ImageView img = new ImageView(FlyApplication.context);
					if (i == 0) {
						img.setImageResource(R.drawable.icon_samll_circle_red);
					} else {
						img.setImageResource(R.drawable.icon_samll_circle_black);
					}
					// Weight 1 spreads the dots evenly.
					img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT, 1));
					img.setPadding(3, 0, 0, 0);
					llBanner.addView(img);
				}
			} else {
				for (int i = llBanner.getChildCount(); i < size; i++) {
					ImageView img = new ImageView(FlyApplication.context);
					img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT, 1));
					img.setPadding(3, 0, 0, 0);
					llBanner.addView(img);
				}
				// Only the first size dots are recoloured. Dots left over from a longer earlier
				// banner stay as they were.
				for (int i = 0; i < size; i++) {
					if (i == 0) {
						((ImageView) llBanner.getChildAt(i))
								.setImageResource(R.drawable.icon_samll_circle_red);
					} else {
						((ImageView) llBanner.getChildAt(i))
								.setImageResource(R.drawable.icon_samll_circle_black);
					}
				}
				// A pending tick is removed before reposting, so a rebuild keeps one chain of
				// ticks.
				handler.removeCallbacks(runnable);
			}
			// The first advance comes after BANNER_MILLIS (5000 ms). The runnable then decides by
			// itself whether to continue.
			handler.postDelayed(runnable, BANNER_MILLIS);
		}
	}
	
	/**
	 * Despite its name, this only updates the product list from the current response. An empty or
	 * null list leaves the adapter as it was.
	 */
	private void setSlidersListValue() {
		shangPinList = scoreShopResponseVo.getShangpin();
		if(shangPinList == null || shangPinList.isEmpty()){
			return;
		}
		listViewAdapter.setList(shangPinList);
	}
	
	 /** 上拉  */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
			// frist is false by now, so the next page is appended to the current response.
			loadData(false, true);
	}

	 /** 下拉  */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Resetting both makes the reply replace the data from page 0, but through the list-only
		// update.
		pageNo = 0;
		frist = true;
		loadData(false, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_go_more:
			Intent intent = new Intent(this,MyTaskActivity.class);
			FlyUtil.intentForward(PointsMallActivity.this,intent);
			break;
		default:
			break;
		}
	}
	
	/*顶部滚动部分*/
	
	private final long BANNER_MILLIS = 5000;
	/**
	 * Built with no Looper argument, the Handler posts to the thread that creates the activity,
	 * which is the main thread, so ticks can touch views.
	 */
	Handler handler = new Handler();
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// With two or fewer slides the chain stops here. While dragging, the advance is
			// skipped but ticks keep coming.
			if(slidersList != null && slidersList.size() > 2 ){//轮播图多于2张时才自动滚动
				if(!isPauseMove){
					viewpagerBanner.setCurrentItem(viewpagerBanner.getCurrentItem()+1);
				}
				handler.postDelayed(this, BANNER_MILLIS);
			}
		}
	};

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
			// isPauseMove is true only in the dragging state. It becomes false again once settling
			// or idle is reported.
			isPauseMove = (state == ViewPager.SCROLL_STATE_DRAGGING) ? true : false;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// The dot index is position modulo the slide count, for example position 4 with 3
			// slides lights dot 1. llBanner must already hold at least size dots, which setView
			// ensures.
			int size = slidersList.size();
			for (int i = 0; i < size ; i++) {
				ImageView img = (ImageView) llBanner.getChildAt(i);
				if (i == position % size) {
					img.setImageResource(R.drawable.icon_samll_circle_red);
				} else {
					img.setImageResource(R.drawable.icon_samll_circle_black);
				}
			}
		}
	}

	/**
	 * Written by the page listener and read by the runnable, both on the main thread.
	 */
	private boolean isPauseMove = false;
}
