/*
 * Serves a fixed list of fragments built by the caller to a ViewPager, one page per entry in list
 * order.
 */
package com.pridenix.hljtv.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 页面固定的fragment适配器(评论排行、直播的各页)
 */
public class CommendFragmentPagerAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> fList;

	public CommendFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fList) {
		super(fm);
		// The list is stored as given. getItem and getCount read it directly, so it must not be
		// null.
		this.fList = fList;
	}

	@Override
	public Fragment getItem(int position) {
		return fList.get(position);
	}

	@Override
	public int getCount() {
		return fList.size();
	}
}
