/*
 * Shows the "听新闻" screen: a banner carousel with one dot per slide and the current slide's title,
 * above a tab strip whose pages come from a list of news columns. Slides and columns both come
 * from one NewsSlidersVo. On first use it is read from LocalCache, shown at once if found, and
 * then refreshed from RemoteImpl. When the view is rebuilt and that object is still held, setView
 * redraws from it without a request. setView fills the column list that the pager adapter already
 * holds, rebuilds the dots, and hands the slides to the top pager. MyOnPageChangeListener then
 * needs exactly one dot view per slide.
 */
package com.pridenix.hljtv.information.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.MainActivity;
import com.pridenix.hljtv.adapter.ListenNewsFragmentPagerAdapter;
import com.pridenix.hljtv.adapter.ListenNewsTopViewPagerAdapter;
import com.pridenix.hljtv.beans.ColumnDiyVo;
import com.pridenix.hljtv.beans.HomeBannerList;
import com.pridenix.hljtv.beans.NewsSlidersVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.LocalCache;
import com.pridenix.xmpp.push.utils.NetWorkUtil;
import com.pridenix.hljtv.util.constants.Constants;
import com.viewpagerindicator.TabPageIndicator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ListenNewsFragment extends BaseFragment {

	private View rootView;

	private TabPageIndicator indicator;

	private ViewPager mViewPager;

	private ListenNewsFragmentPagerAdapter mAdapter;
	// 顶部viewpager及适配器
	private ViewPager vpTop;

	private ListenNewsTopViewPagerAdapter vpTopAdapter;
	// 当前滑动位置
	private int currentItem;

	private List<HomeBannerList> slidersList;

	private LinearLayout llBanner;

	private TextView tvNewsTitle;

	private NewsSlidersVo newsSlidersVo;

	/**
	 * The adapter is built on this same list in initViewPager, so setView clears and refills it in
	 * place; assigning a new list would leave the adapter showing the old one.
	 */
	private List<ColumnDiyVo> columnDiyVoList;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		titleTv.setText("听新闻");
		rightBtn.setVisibility(View.GONE);
		rootView = inflater.inflate(R.layout.listen_news_fragment, container,
				false);
		llBanner = (LinearLayout)rootView.findViewById(R.id.ll_banner);
		tvNewsTitle = (TextView) rootView.findViewById(R.id.tv_listen_news_homepage_tittle);
		initViewPager();
		initViewPagerTop();
		reLoadTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadColumnData(true, true);
			}
		});

		
		// The inflated layout goes inside the base class's main container, and the base class's
		// root view is what gets returned.
		main.addView(rootView);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 首次执行先取缓存
		if(newsSlidersVo == null){
			sendParams = "getLNewsSliders";
			newsSlidersVo = LocalCache.getCache(sendParams, NewsSlidersVo.class);
			// With nothing cached, the load shows its loading state. With a cached copy, that copy
			// is drawn first and the network refresh passes isLoading too; if it succeeds it
			// replaces newsSlidersVo and redraws.
			if(newsSlidersVo == null){
				loadColumnData(true, true);
			}else{
				setView();
				loadColumnData(false, true);
			}
		}else{
			setView();
		}
	}

	private void setView(){
		// Needs mAdapter, indicator, vpTopAdapter and llBanner, so it may only run after
		// onCreateView has called both init methods.
		columnDiyVoList.clear();
		columnDiyVoList.addAll(newsSlidersVo.getNewsColumns());
		mAdapter.notifyDataSetChanged();
		indicator.notifyDataSetChanged();
		
		slidersList = newsSlidersVo.getSliders();
		vpTopAdapter.setSlidersList(slidersList);
		llBanner.removeAllViews();
		// Keeps the highlighted dot within the new slide count. For example, if slide 4 of 5 was
		// shown and the new data has 3 slides, currentItem becomes 2.
		if (currentItem >= slidersList.size()) {
			currentItem = slidersList.size() - 1;
		}
		// 添加图片轮播指示器
		for (int i = 0; i < slidersList.size(); i++) {
			// 设置小圆点imageview的参数
			ImageView img = new ImageView(FlyApplication.context);
			if(i == currentItem){
				img.setImageResource(R.drawable.icon_samll_circle_red);
			}else{
				img.setImageResource(R.drawable.icon_samll_circle_black);
			}

			img.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1));

			img.setPadding(3, 0, 0, 0);
			// 将小圆点添加到llBanner

			llBanner.addView(img);
		}
		setBannerBottom(currentItem);
	}
	private void initViewPager() {
		mViewPager = (ViewPager) rootView
				.findViewById(R.id.listen_mViewPager);
		
		indicator = (TabPageIndicator) rootView
				.findViewById(R.id.listen_mPagerTabStrip);
		// ViewPager raises any limit below 1 to 1, so neighbouring column pages are still created.
		mViewPager.setOffscreenPageLimit(0);
		columnDiyVoList = new ArrayList<ColumnDiyVo>();
		mAdapter = new ListenNewsFragmentPagerAdapter(getChildFragmentManager(),columnDiyVoList);
		mViewPager.setAdapter(mAdapter);
		slidersList = new ArrayList<HomeBannerList>();
		
		indicator.setViewPager(mViewPager);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// The first tab passes 1 to the sliding menu's touch mode and every other tab
				// passes 2, so the mode changes each time the user enters or leaves the first tab.
				if (position == 0) {//首页
					MainActivity.mSlidingMenu.setTouchModeAbove(1);
				} else {
					MainActivity.mSlidingMenu.setTouchModeAbove(2);
				}
			}
		});
	}
	private void initViewPagerTop() {
		vpTop = (ViewPager) rootView.findViewById(R.id.viewpager_top);
		// The banner is the full screen width and half as tall. For example, 1080 px wide gives
		// 1080 × 540.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(FlyApplication.widthPixels,
				FlyApplication.widthPixels / 2);
		vpTop.setLayoutParams(params);
		vpTopAdapter = new ListenNewsTopViewPagerAdapter(getActivity());
		vpTop.setAdapter(vpTopAdapter);
		vpTop.setCurrentItem(0);
		vpTop.setOnPageChangeListener(new MyOnPageChangeListener());
	}


	
	private void setBannerBottom(int currentItem) {
		tvNewsTitle.setText(slidersList.get(currentItem).getTitle());
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Walks the dots by index using llBanner's children, so it relies on setView having
			// added exactly slidersList.size() ImageViews in slide order.
			currentItem = position;
			for (int i = 0; i < slidersList.size(); i++) {
				ImageView img = (ImageView)llBanner.getChildAt(i);
				if(i == currentItem){
					img.setImageResource(R.drawable.icon_samll_circle_red);
				}else{
					img.setImageResource(R.drawable.icon_samll_circle_black);
				}
			}
			setBannerBottom(currentItem);
		}

	}

	
	/**
	 * 加载频道栏目数据
	 */
	private void loadColumnData(final boolean isCache, final boolean isLoading) {
		// The toast is shown only once per offline spell because netShow is set. While offline
		// with netShow already true, the request is still sent.
		if (NetWorkUtil.NO_NETWORK&&!FlyApplication.netShow) {
			showShortToastMessage(getResources().getString(R.string.no_connections));
			FlyApplication.netShow = true;
		} else {
			new ItktOtherAsyncTask<Void, Void, NewsSlidersVo>(
					isLoading) {

				@Override
				public NewsSlidersVo before(Void... params) throws Exception {
					return RemoteImpl.getInstance().getLNewsSliders(false);
				}

				@Override
				public void after(NewsSlidersVo result) {
					// A null result offers reload. A code other than "200" only toasts. A response
					// with no sliders toasts and offers reload. In each of these cases the data
					// already on screen is kept.
					if (result == null) {
						showReLoading();// 返回数据为空时显示重新加载
					} else if (!"200".equals(result
							.getCode())) {
						showShortToastMessage(Constants.CONNECTION_FAILD_MSG);

					} else if (result.getSliders().size() < 1) {
						showShortToastMessage(Constants.LIST_NO_DATA);
						showReLoading();
					} else {
						newsSlidersVo = result;
						setView();
					}
				}

				@Override
				public void exception() {
					// A failed background refresh started after cached data was drawn shows reload
					// only if it was started with isLoading.
					if (isLoading) {
						showReLoading();
					}
				}
			}.execute();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Sets the support Fragment's private mChildFragmentManager field to null by reflection
		// once the fragment is detached. If the field is missing or can't be set, the error is
		// rethrown as a RuntimeException.
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}

	}
}
