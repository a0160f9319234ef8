/*
 * Pages through a fixed list of prebuilt Views. instantiateItem adds the view at the position to
 * the container and returns it as the page key, destroyItem removes it again, and isViewFromObject
 * compares by identity.
 */
package com.pridenix.hljtv.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 页面固定的View适配器(听新闻详情的相关列表页和详情页)
 */
public class MyViewPagerAdapter extends PagerAdapter {
	private List<View> views;

	public MyViewPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view is taken from the list by position; it is the same object instantiateItem
		// returned for that position.
		container.removeView(views.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
