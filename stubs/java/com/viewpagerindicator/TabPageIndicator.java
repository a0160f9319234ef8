/*
 * Stand-in for TabPageIndicator (com.viewpagerindicator), which no registry serves. Written from its
 * callers (HomeFragment, ListenNewsFragment): a horizontal strip of text tabs built from the pager
 * adapter's getPageTitle. A tap selects that page, the selected tab follows the pager and is scrolled into
 * view, and the pager's page events are passed on to the listener set with setOnPageChangeListener.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Unlike the library's indicator, which styles its tabs from the theme attribute
 * vpiTabPageIndicatorStyle, every tab here gets fixed 12dp padding, 16sp text and the red and grey
 * of TAB_COLORS.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	/** 选中的标签红色，其余深灰 */
	private static final ColorStateList TAB_COLORS = new ColorStateList(
			new int[][] { { android.R.attr.state_selected }, {} }, new int[] { 0xFFD0021B, 0xFF333333 });

	private final LinearLayout tabLayout;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int selectedIndex;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabLayout = new LinearLayout(context);
		addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager view) {
		viewPager = view;
		view.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	/** 按适配器当前的标题重建标签 */
	public void notifyDataSetChanged() {
		tabLayout.removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		// A pager without an adapter gives an empty strip here, whereas the library's setViewPager
		// throws IllegalStateException.
		int count = adapter == null ? 0 : adapter.getCount();
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				getResources().getDisplayMetrics());
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			TextView tab = new TextView(getContext());
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, 0, padding, 0);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tab.setTextColor(TAB_COLORS);
			final int index = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(index);
				}
			});
			tabLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}
		select(Math.max(0, Math.min(selectedIndex, count - 1)));
		requestLayout();
	}

	public void setCurrentItem(int item) {
		viewPager.setCurrentItem(item);
		select(item);
	}

	/** 标出选中的标签并滚动到可见 */
	private void select(int index) {
		selectedIndex = index;
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			tabLayout.getChildAt(i).setSelected(i == index);
		}
		if (index < tabLayout.getChildCount()) {
			final View tab = tabLayout.getChildAt(index);
			post(new Runnable() {
				@Override
				public void run() {
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
			});
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		select(position);
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
