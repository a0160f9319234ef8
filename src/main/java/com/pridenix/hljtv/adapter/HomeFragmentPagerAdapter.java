/*
 * Feeds the home screen's column fragments to a ViewPager straight from the global
 * FlyApplication.list. Each column entry caches its own fragment, created the first time that
 * position is requested. getItemPosition reports every page as changed, so notifyDataSetChanged
 * rebuilds all pages from the current list.
 */
package com.pridenix.hljtv.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.beans.ColumnDiyVo;
import com.pridenix.hljtv.information.fragment.HomeLabelFramgent;
import com.pridenix.xmpp.push.utils.LogUtil;

import java.util.ArrayList;

/**
 * 首页栏目fragment直接的适配器
 */
public class HomeFragmentPagerAdapter extends FragmentStatePagerAdapter {
	private FragmentManager fm;
	/**
	 * Constructor for HomeFragmentPagerAdapter
	 */
	public HomeFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	
	public HomeFragmentPagerAdapter(FragmentManager fm,
			ArrayList<ColumnDiyVo> list) {
		super(fm);
		this.fm = fm;
	}

	
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager drop and re-request every page whenever the data set
		// changes.
		return POSITION_NONE;
	}


	@Override
	public Fragment getItem(int position) {
        // A fragment is created only once per column entry, from the position and column id, and
        // stored back on the entry for later calls.
        if (FlyApplication.list.get(position).getFrgament() == null) {
            Fragment f = HomeLabelFramgent.newInstance(position, FlyApplication.list.get(position).getId());
            FlyApplication.list.get(position).setFrgament(f);
        }
        LogUtil.i("集合里的个数"+FlyApplication.list.size());
        LogUtil.i("集合fragment的角标"+position);
        LogUtil.i("查看集合中的fragment============"+FlyApplication.list.get(position).getFrgament());
        return FlyApplication.list.get(position).getFrgament();
	}

	@Override
	public int getCount() {
		// A null global list counts as zero pages.
		return FlyApplication.list == null ? 0 : FlyApplication.list.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return FlyApplication.list.get(position).getCTitle();
	}

}
