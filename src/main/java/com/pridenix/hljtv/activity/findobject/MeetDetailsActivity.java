/*
 * Shows one event's details, loaded by the "activeId" extra for the current user: the sign-up
 * count, the sign-up button state, an HTML page in a web view, and a slider of images with one dot
 * per image. As the scroll view moves, the header background fades in, and the rl_stop bar moves
 * between two containers so it stays pinned under the title once the banner has scrolled past. The
 * apply button asks for confirmation and then calls the sign-up service. On success it updates the
 * button and the count, and it sets a result carrying the caller's list position. The scroll
 * thresholds come from sizes measured in onWindowFocusChanged.
 */
package com.pridenix.hljtv.activity.findobject;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.ShareAbstractActivity;
import com.pridenix.hljtv.adapter.findobj.MootOtherViewPagerAdapter;
import com.pridenix.hljtv.beans.CompereImgVo;
import com.pridenix.hljtv.beans.findobj.MeetActiveDetailsResponseVo;
import com.pridenix.hljtv.beans.findobj.MeetApplyResponseVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.xmpp.push.utils.NetWorkUtil;
import com.pridenix.hljtv.util.constants.Constants;
import com.pridenix.hljtv.widget.MyScrollView;
import com.pridenix.hljtv.widget.MyWebView;

import java.util.List;

public class MeetDetailsActivity extends ShareAbstractActivity implements View.OnClickListener,MyScrollView.OnScrollListener{
	
	private RelativeLayout rlBanner;
	/**
	 * The banner's bottom edge in pixels. Together with titleHeight it sets the scroll offset at
	 * which the bar docks and the header becomes fully opaque.
	 */
	private int layoutBottomPosition;
	private MyWebView webView;
	private MyScrollView myScrollView;
	LinearLayout search01;//显示绿色布局
	LinearLayout search02;//用来装搜索布局
	private RelativeLayout rl_stop;
	/** 绿色背景 */
	RelativeLayout rlBianSe;// 搜索背景布局
	int titleHeight = 0;// 搜索背景高

    private ViewPager mPager;
    private MootOtherViewPagerAdapter pagerAdapter;
    
    private LinearLayout mPoints;
    /**
     * Index of the selected slide. setView uses it to pick which dot is drawn red when the dots
     * are created.
     */
    private int currentItem; 
    private List<CompereImgVo> slidersList;
    MeetActiveDetailsResponseVo detailsVo;
    private TextView tvApplyNum;
    private TextView tv_apply;//我要报名
    private TextView tv_share;
    private TextView tvBack;
	String activeId;
	/**
	 * Read from the "perssPosition" extra and sent back as "position" in the result after a
	 * successful sign-up.
	 */
	int prePosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate runs, so the value is already in place during the base
		// class's setup.
		super.scollAble = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meet_details_activity);
		titleRelativeLayout.setVisibility(View.GONE);
		activeId = getIntent().getStringExtra("activeId");
		prePosition = getIntent().getIntExtra("perssPosition", 0);
		initView();
		reLoadTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadData(false, true);
			}
		});
		loadData(false, true);
	}

	@SuppressWarnings("deprecation")
	private void initView() {

		rl_stop = (RelativeLayout) findViewById(R.id.rl_stop);
		
		rlBanner = (RelativeLayout) findViewById(R.id.banner);
		mPager = (ViewPager) findViewById(R.id.pic_pager);
		mPoints = (LinearLayout) findViewById(R.id.pager_points);
		// The pager is as wide as the screen and half as tall. For example, a 1080-pixel-wide
		// screen gives a 540-pixel-high banner.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(FlyApplication.widthPixels, FlyApplication.widthPixels/2);
		mPager.setLayoutParams(params);
		pagerAdapter = new MootOtherViewPagerAdapter(this);
		mPager.setAdapter(pagerAdapter);
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		
		tvApplyNum = (TextView) findViewById(R.id.tv_apply_num);
		tv_apply = (TextView) findViewById(R.id.tv_apply);
		tv_apply.setOnClickListener(this);
		tv_share = (TextView) findViewById(R.id.tv_share);
		tv_share.setOnClickListener(this);
		myScrollView = (MyScrollView) findViewById(R.id.myScrollView);
		search01 = (LinearLayout) findViewById(R.id.search01);
		search02 = (LinearLayout) findViewById(R.id.search02);
		rlBianSe = (RelativeLayout) findViewById(R.id.rl_bianse);
		tvBack = (TextView) findViewById(R.id.tv_back);
		tvBack.setOnClickListener(this);
		myScrollView.setOnScrollListener(this);

		webView = (MyWebView) findViewById(R.id.web_view);
		// 页面加载完成后再加载网络图片
		webView.setLayerType(WebView.LAYER_TYPE_NONE, null);
		webView.getSettings().setBlockNetworkImage(true);
		webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				webView.getSettings().setBlockNetworkImage(false);
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
		});
	}

	/**
	 * Has the same shape as the list screen's loader. A null result or an exception with isLoading
	 * set shows the reload view, and a non-success code only shows a toast.
	 */
	public void loadData(final boolean isCache, final boolean isLoading) {
		if(NetWorkUtil.NO_NETWORK&&!FlyApplication.netShow){
			showShortToastMessage(getResources().getString(R.string.no_connections));
			FlyApplication.netShow=true;
		}else{
		new ItktOtherAsyncTask<Void, Void, MeetActiveDetailsResponseVo>(isLoading) {

			@Override
			public MeetActiveDetailsResponseVo before(Void... params)
					throws Exception {
				return RemoteImpl.getInstance().getXqActivityDetails(activeId,
						FlyApplication.USER_ID);
			}

			@Override
			public void after(MeetActiveDetailsResponseVo result) {
				if (null == result) {
					showReLoading();
				} else {
					if (!Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
						showShortToastMessage(Constants.CONNECTION_FAILD_MSG);
					} else {
						detailsVo = result;
						setView();
					}
				}
			}

			@Override
			public void exception() {
				if (isLoading) {
					showReLoading();
				}
			}
		}.execute();
		}
	}
	private void setView() {
		
		tvApplyNum.setText(detailsVo.getNumber());
		//是否报名
		if("1".equals(detailsVo.getXqActivity().getStatus())){
			tv_apply.setText("已报名");
			tv_apply.setBackgroundResource(R.drawable.btn_gray_apply);
			tv_apply.setEnabled(false);
		}else if("0".equals(detailsVo.getXqActivity().getStatus())){
			tv_apply.setText("我要报名");
			tv_apply.setEnabled(true);
		}
		String htmlLink = detailsVo.getXqActivity().getHtmlPath();
		webView.loadUrl(htmlLink);
		
		slidersList = detailsVo.getSliders();
		//判断是否显示viewPager
		if (null != slidersList && !slidersList.isEmpty()) {
			pagerAdapter.setSlidersList(slidersList);
			
			// 判断所拥有图片的数量
			for (int i = 0; i < slidersList.size(); i++) {
				ImageView img = new ImageView(FlyApplication.context);
				if (i == currentItem) {
					img.setImageResource(R.drawable.home_banner_circle_red);
				} else {
					img.setImageResource(R.drawable.home_banner_circle_gray);
				}
				img.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,
						1.0f));
				img.setPadding(20, 0, 0, 0);
				mPoints.addView(img);
			}
		} else {
			mPager.setBackgroundResource(R.drawable.meet_defult_banner);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// getBottom and getHeight return 0 until layout has run, so the sizes are read once the
		// window has focus and the views are laid out.
		if (hasFocus) {
			layoutBottomPosition = rlBanner.getBottom();
			titleHeight = rlBianSe.getHeight();
		}
	}

	@Override
	public void onScroll(int scrollY) {
		// Example: with the banner bottom at 540 and the title at 120, the threshold is 420. At
		// scrollY 420 or more the bar docks in search01, the header is opaque, and paging is
		// disabled. Below that the opacity is scrollY/420, so 210 gives 0.5.
		if(scrollY>=layoutBottomPosition- titleHeight){
			// The bar is moved only when it is in the other container. Adding a view that still
			// has a parent throws IllegalStateException, and the check also avoids re-adding it on
			// every scroll event.
			if(rl_stop.getParent()!=search01){
				search02.removeView(rl_stop);
				search01.addView(rl_stop);
				search01.setVisibility(View.VISIBLE);
			}

			alpha(1);
			mPager.setEnabled(false);
		}else{
			if (rl_stop.getParent() != search02) {
				search01.removeView(rl_stop);
				search02.addView(rl_stop);
				search01.setVisibility(View.GONE);
			}
			
			float alpha = (float)scrollY/(layoutBottomPosition - titleHeight);
			alpha(alpha);
			mPager.setEnabled(true);
		}
	}

	@SuppressLint("NewApi")
	private void alpha(float alpha) {
		rlBianSe.setAlpha(alpha);
	}
	
	/* viewPager监听事件 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
				currentItem = position;
				// Every dot is recoloured so that only the one matching the selected page is red.
				for (int index = 0; index < slidersList.size();index++) {
					ImageView img = (ImageView) mPoints.getChildAt(index);
					if(index == position){
						img.setImageResource(R.drawable.home_banner_circle_red);
					}else{
						img.setImageResource(R.drawable.home_banner_circle_gray);
					}
				
			}
			
		}
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_share:
			showShareDialog();
			break;
		case R.id.tv_apply:
			
			// Only the positive button sends the sign-up request; the negative button just closes
			// the dialog.
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);   
			alertDialog.setTitle("提示").setMessage("您确定要报名吗?");
			alertDialog.setPositiveButton("确定",new DialogInterface.OnClickListener() {
	 				public void onClick(DialogInterface dialog, int which) {   
		 				loadActiveData(false, false);
		 			} 
				}).setNegativeButton("不报名",new DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface dialog, int which) { 
						dialog.dismiss();
					} 
				}).create();//创建对话框   
				alertDialog.show();
			break;
		case R.id.tv_back:
			
			finish();
			
			break;

		default:
			break;
		}
	}
	
	/**
	 * The request runs behind a waiting dialog. The failure path dismisses that dialog itself and
	 * shows a failure toast.
	 */
	public void loadActiveData(final boolean isCache, final boolean isLoading) {
		if(NetWorkUtil.NO_NETWORK&&!FlyApplication.netShow){
			showShortToastMessage(getResources().getString(R.string.no_connections));
			FlyApplication.netShow=true;
		}else{
		new ItktAsyncTaskWithDialog<Void, Void, MeetApplyResponseVo>() {

			@Override
			public MeetApplyResponseVo before(Void... params)
					throws Exception {
				return RemoteImpl.getInstance().activitySignUp(FlyApplication.USER_ID,activeId);
			}

			@Override
			public void after(MeetApplyResponseVo result) {
				if (!Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
					showShortToastMessage(Constants.CONNECTION_FAILD_MSG);
				} else {
					showShortToastMessage("报名成功!");
					tv_apply.setText("已报名");
					tv_apply.setBackgroundResource(R.drawable.btn_gray_apply);
					tv_apply.setEnabled(false);
					// The result intent is only stored here; the caller receives it with the
					// current position once this screen finishes.
					Intent aintent = new Intent(MeetDetailsActivity.this,MeetHomePageActivity.class);
					aintent.putExtra("position", prePosition);
					setResult(RESULT_OK, aintent);
					// The count is incremented locally from the loaded value instead of being
					// fetched again. For example, "12" is shown as "13".
					tvApplyNum.setText(String.valueOf(Integer.valueOf(detailsVo.getNumber())+1));
				}
			}

			@Override
			public void exception() {
				dismissWaitingDialog();
				showShortToastMessage("报名失败");
			}
		}.execute();
		}
	}
	
	
}
