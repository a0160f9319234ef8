/*
 * Builds a four-tab home screen: a FragmentTabHost shows news, interaction, game and channel
 * fragments as children inside R.id.homeLayout. creatTabView inflates each tab's icon-and-label
 * indicator. updateTab restyles all indicators once at creation and again after every tab change.
 * The current tab gets its checked icon and color c1; the others get color c6 and an unchecked
 * icon chosen by the "isNight" preference.
 */
package com.pridenix.hljtv.information.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.interactive.InteractionFragment;
import com.pridenix.hljtv.util.SharedPreferenceUtil;

/**
 * 入口页
 * 
 */
public class SwitchHomeFragment extends BaseFragment {
	private FragmentTabHost mTabHost;
	/**
	 * Tags only name the tabs; updateTab works by index, so the order of the addTab calls must
	 * match its cases 0 to 3.
	 */
	private static final String TAG_TAB_1 = "Tab1";
	private static final String TAG_TAB_2 = "Tab2";
	private static final String TAG_TAB_3 = "Tab3";
	private static final String TAG_TAB_4 = "Tab4";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view returned by the base call is not used; this fragment returns its own inflated
		// layout.
		super.onCreateView(inflater, container, savedInstanceState);
		View view1 = inflater.inflate(R.layout.fragment_swichhome, container,
				false);
		mTabHost = (FragmentTabHost) view1.findViewById(R.id.switch_tabhost);
		// setup must come before addTab; the child fragment manager keeps the tab fragments nested
		// in this fragment.
		mTabHost.setup(getActivity(), getChildFragmentManager(),
				R.id.homeLayout);
		mTabHost.addTab(
				mTabHost.newTabSpec(TAG_TAB_1).setIndicator(
						creatTabView("新闻大厅", R.drawable.tab_checked_news)),
				HomeFragment.class, null);

		mTabHost.addTab(
				mTabHost.newTabSpec(TAG_TAB_2).setIndicator(
						creatTabView("互动大厅", R.drawable.tab_checked_clues)),
				CluesHallFragment.class, null);

		mTabHost.addTab(
				mTabHost.newTabSpec(TAG_TAB_3).setIndicator(
						creatTabView("游戏大厅", R.drawable.tab_checked_play)),
				InteractionFragment.class, null);

		mTabHost.addTab(
				mTabHost.newTabSpec(TAG_TAB_4)
						.setIndicator(
								creatTabView("频道大厅",
										R.drawable.tab_checked_channel)),
				ChannelHallFragment.class, null);

		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				updateTab(mTabHost);
			}
		});
		// Called directly because the listener is set only after the tabs are added, so it never
		// reports the first tab's selection.
		updateTab(mTabHost);
		return view1;
	}

	/**
	 * textID is the label text itself and imgID a drawable id; the icon set here is later replaced
	 * by updateTab.
	 */
	private View creatTabView(String textID, int imgID) {
		View tabview = getActivity().getLayoutInflater().inflate(
				R.layout.switchhome_view, null);
		ImageView imageView = (ImageView) tabview
				.findViewById(R.id.tabhost_view_tabimage);
		imageView.setImageDrawable(getResources().getDrawable(imgID));
		TextView textView = (TextView) tabview
				.findViewById(R.id.tabhost_view_tabname);
		textView.setText(textID);
		return tabview;
	}

	private void updateTab(TabHost tabHost) {
		// Walks every indicator by index; the index is compared with getCurrentTab() to decide
		// checked or unchecked styling.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			tabHost.getTabWidget().setDividerDrawable(R.color.transparent);
			View view = tabHost.getTabWidget().getChildAt(i);
			TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i)
					.findViewById(R.id.tabhost_view_tabname);
			ImageView iv = (ImageView) tabHost.getTabWidget().getChildAt(i)
					.findViewById(R.id.tabhost_view_tabimage);
			// The background is cleared so only the image drawable set below shows.
			iv.setBackgroundDrawable(null);
			if (tabHost.getCurrentTab() == i) {
				DayModeChecked(view, tv);
				switch (i) {
				case 0:
					iv.setImageDrawable(getResources().getDrawable(
							R.drawable.tab_checked_news));
					
					
					break;
				case 1:
					iv.setImageDrawable(getResources().getDrawable(
							R.drawable.tab_checked_clues));
					break;
				case 2:
					iv.setImageDrawable(getResources().getDrawable(
							R.drawable.tab_checked_play));
					break;
				case 3:
					iv.setImageDrawable(getResources().getDrawable(
							R.drawable.tab_checked_channel));
					break;
				}
			} else {
				dayModeUnchecked(view, tv);
				// Night mode changes only the unchecked icons; checked icons and both text colors
				// are the same in either mode.
				if (SharedPreferenceUtil.getBoolean(getActivity(), "isNight")) {
					// 夜间模式 ----------------------
					switch (i) {
					case 0:
						iv.setImageDrawable(getResources().getDrawable(
								R.drawable.tab_uncheck_news_night));
						break;
					case 1:
						iv.setImageDrawable(getResources().getDrawable(
								R.drawable.tab_uncheck_clues_night));
						break;
					case 2:
						iv.setImageDrawable(getResources().getDrawable(
								R.drawable.tab_uncheck_play_night));
						break;
					case 3:
						iv.setImageDrawable(getResources().getDrawable(
								R.drawable.tab_uncheck_channel_night));
						break;
					}

				} else {
					// 白天模式 ------------------
					switch (i) {
					case 0:
						iv.setImageDrawable(getResources().getDrawable(
								R.drawable.tab_uncheck_news));
						break;
					case 1:
						iv.setImageDrawable(getResources().getDrawable(
								R.drawable.tab_uncheck_clues));
						break;
					case 2:
						iv.setImageDrawable(getResources().getDrawable(
								R.drawable.tab_uncheck_play));
						break;
					case 3:
						iv.setImageDrawable(getResources().getDrawable(
								R.drawable.tab_uncheck_channel));
						break;
					}
				}

			}
		}

	}

	private void dayModeUnchecked(View view, TextView tv) {
		tv.setTextColor(getResources().getColor(R.color.c6));
	}

	private void DayModeChecked(View view, TextView tv) {
		tv.setTextColor(getResources().getColor(R.color.c1));
	}

}
