/*
 * FragmentActivity that routes all of its content views into one lazily created SlidingMenu. Every
 * setContentView overload ends in the three-argument form. That form puts the view into the menu's
 * upper layer and, on the first call only, installs the SlidingMenu itself as the real activity
 * content. The setBehindContentView overloads likewise lead into setMenu, and toggle, showContent
 * and showMenu forward to the menu.
 */
package com.pridenix.hljtv.information;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

/**
 * 带左侧滑菜单的 FragmentActivity：setContentView 的内容放在菜单上面，
 * setBehindContentView 的视图是菜单。
 */
public class BaseSlidingFragmentActivity extends FragmentActivity implements SlidingActivityBase {
	/**
	 * Null until getSlidingMenu first runs; setContentView reads the field directly only after
	 * that call has created it.
	 */
	private SlidingMenu mSlidingMenu;

	@Override
	public void setContentView(int layoutResID) {
		// Inflates with a null parent, so layout params on the root of the XML are dropped and the
		// MATCH_PARENT params of the next overload are used instead.
		setContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View view) {
		setContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View view, LayoutParams params) {
		getSlidingMenu().setContent(view, params);
		// Only the first call attaches the menu to the window; later calls just replace the
		// content inside it.
		if (mSlidingMenu.getParent() == null) {
			super.setContentView(mSlidingMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
	}

	@Override
	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams) {
		getSlidingMenu().setMenu(view, layoutParams);
	}

	@Override
	public void setBehindContentView(View view) {
		setBehindContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setBehindContentView(int id) {
		// Same null-parent inflation as setContentView, so the menu root always gets MATCH_PARENT
		// params.
		setBehindContentView(getLayoutInflater().inflate(id, null));
	}

	@Override
	public SlidingMenu getSlidingMenu() {
		if (mSlidingMenu == null) {
			mSlidingMenu = new SlidingMenu(this);
		}
		return mSlidingMenu;
	}

	@Override
	public void toggle() {
		getSlidingMenu().toggle();
	}

	@Override
	public void showContent() {
		getSlidingMenu().showContent();
	}

	@Override
	public void showMenu() {
		getSlidingMenu().showMenu();
	}

	@Override
	public void showSecondaryMenu() {
		// 只有左侧菜单，没有右侧菜单可显示
	}

	@Override
	public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled) {
		// 应用的主题没有 ActionBar，整个内容一起滑动
	}
}
