/*
 * Builds the pictures tab inside the layout supplied by BaseFragment. onCreateView sets the
 * inherited title bar, inflates a ViewPager with one child page per entry of the pic_types array,
 * and binds a TabPageIndicator to that pager. The indicator's page listener switches the static
 * sliding menu in MainActivity to one touch mode on the first page and another on every other
 * page. onDetach clears the superclass's private child fragment manager by reflection.
 */
package com.pridenix.hljtv.information.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.MainActivity;
import com.viewpagerindicator.TabPageIndicator;

import java.lang.reflect.Field;

/**
 * 图片fragment:每个图片分类一页(PicSubFragment),上方为分类标签
 */
public class PicturesFragment extends BaseFragment {

	private ViewPager mViewPager;

	private TabPageIndicator indicator;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		titleTv.setText("图片");
		rightBtn.setVisibility(View.GONE);
		View rootView = inflater.inflate(R.layout.pictures_fragment, container, false);
		mViewPager = (ViewPager) rootView.findViewById(R.id.pic_mViewPager);
		indicator = (TabPageIndicator) rootView.findViewById(R.id.pic_mPagerTabStrip);
		// The child fragment manager is used because the pages are fragments nested in this one.
		// The string array sets both the number of pages and their titles.
		mViewPager.setAdapter(new PicFragmentPagerAdapter(getChildFragmentManager(),
				getResources().getStringArray(R.array.pic_types)));
		indicator.setViewPager(mViewPager);
		// The listener is registered on the indicator, which has just been bound to the pager,
		// instead of on the pager itself.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Page 0 passes touch mode 1 and every later page passes touch mode 2. For
				// example, swiping from page 0 to page 2 calls setTouchModeAbove(2).
				if (position == 0) {
					MainActivity.mSlidingMenu.setTouchModeAbove(1);
				} else {
					MainActivity.mSlidingMenu.setTouchModeAbove(2);
				}
			}
		});
		// The pager layout goes into the inherited main container, and the inherited root view is
		// returned, not rootView.
		main.addView(rootView);
		return root;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// This reads a private field of the support Fragment class. If that field does not
			// exist under this name, the wrapped RuntimeException is thrown from onDetach.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/** 图片分类的页:第position页请求分类position+1 */
	private static class PicFragmentPagerAdapter extends FragmentPagerAdapter {
		private String[] titles;

		/**
		 * The titles only drive getCount and getPageTitle. getItem does not read them.
		 */
		PicFragmentPagerAdapter(FragmentManager fm, String[] titles) {
			super(fm);
			this.titles = titles;
		}

		@Override
		public Fragment getItem(int position) {
			// The position is passed unchanged. FragmentPagerAdapter calls getItem only when it
			// holds no fragment yet for that page.
			return PicSubFragment.newInstance(position);
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}
	}
}
