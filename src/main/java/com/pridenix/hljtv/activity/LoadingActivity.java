/*
 * Splash screen that asks the server for guide images, pages them in a ViewPager and leaves
 * through enter(). A failure, a non-success code or an empty guide list calls enter() at once, so
 * the user is never left on an empty pager.
 */
package com.pridenix.hljtv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.beans.LoadingItemVo;
import com.pridenix.hljtv.beans.LoadingVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.constants.Constants;

import net.tsz.afinal.FinalBitmap;

import java.util.ArrayList;

/**
 * 启动页:显示服务器返回的引导页(getGuides),点击"进入"后打开主界面;
 * 从左侧菜单打开(flag为true)时看完引导页返回主界面
 */
public class LoadingActivity extends AbstractActivity {
	private ViewPager vpGuide;
	private TextView tvEnter;
	private FinalBitmap fb;
	private ArrayList<LoadingItemVo> guides = new ArrayList<LoadingItemVo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must be set before super.onCreate, because the base class decides there whether to
		// inflate the template.
		isTemplate = false;
		super.onCreate(savedInstanceState);
		// The gesture reads this at fling time, so setting it after super is enough; otherwise a
		// swipe would close the splash without opening the main screen.
		scollAble = false;
		setContentView(R.layout.loading_activity);
		fb = FinalBitmap.create(this);
		vpGuide = (ViewPager) findViewById(R.id.vp_guide);
		tvEnter = (TextView) findViewById(R.id.tv_enter);
		vpGuide.setAdapter(new GuideAdapter());
		tvEnter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				enter();
			}
		});
		loadGuides();
	}

	private void loadGuides() {
		// false: no in-page loading view is shown during the request.
		new ItktOtherAsyncTask<Void, Void, LoadingVo>(false) {
			@Override
			public LoadingVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getLoading();
			}

			@Override
			public void after(LoadingVo result) {
				if (result != null && Constants.CONNECTION_SUCCESS.equals(result.getCode())
						&& result.getGuides() != null && !result.getGuides().isEmpty()) {
					guides.addAll(result.getGuides());
					// The adapter starts with zero pages; this call makes the pager build them
					// from the filled list.
					vpGuide.getAdapter().notifyDataSetChanged();
				} else {
					enter();
				}
			}

			@Override
			public void exception() {
				// 取不到引导页时直接进入
				enter();
			}
		}.execute();
	}

	/** 进入主界面;从菜单打开时返回 */
	private void enter() {
		// after(), exception() and the enter button can all reach this; once finish() has run,
		// later calls return here and do not open a second main screen.
		if (isFinishing()) {
			return;
		}
		// When the extra is absent it defaults to false, so the main screen opens.
		if (!getIntent().getBooleanExtra("flag", false)) {
			startActivity(new Intent(this, MainActivity.class));
		}
		finish();
	}

	private class GuideAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return guides.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Builds a new view for each page; FinalBitmap loads the image URL into it without
			// blocking.
			ImageView iv = new ImageView(LoadingActivity.this);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			fb.display(iv, guides.get(position).getAccessUrl());
			container.addView(iv);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
