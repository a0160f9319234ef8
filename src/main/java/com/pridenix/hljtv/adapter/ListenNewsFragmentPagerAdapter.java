/*
 * Makes one ListenNewsSubFragment per ColumnDiyVo, passing its position and column id, and labels
 * each tab with the column's title. A null list gives no pages.
 */
package com.pridenix.hljtv.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pridenix.hljtv.beans.ColumnDiyVo;
import com.pridenix.hljtv.information.fragment.ListenNewsSubFragment;

import java.util.List;

/**
 * 听新闻栏目fragment的适配器:每个栏目一页,标签为栏目名称
 */
public class ListenNewsFragmentPagerAdapter extends FragmentPagerAdapter {
	private List<ColumnDiyVo> list;

	public ListenNewsFragmentPagerAdapter(FragmentManager fm, List<ColumnDiyVo> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls getItem only when it has no fragment stored for the position,
		// so a new instance is made only the first time a page is needed.
		return ListenNewsSubFragment.newInstance(position, list.get(position).getId());
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return list.get(position).getCTitle();
	}
}
