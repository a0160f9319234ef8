/*
 * Decides, gesture by gesture, which container gets the touch: this pager claims it on press and
 * gives it back once the movement turns mostly vertical.
 */
package com.pridenix.hljtv.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放在可滑动的页面（侧滑菜单、外层 ViewPager、列表）里的 ViewPager：
 * 横向滑动只翻这一层的页，外层不拦截；竖向滑动还给外层。
 */
public class ChildViewPager extends ViewPager {
	private float downX;
	private float downY;

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			// Stops the parent from intercepting from the very first event, before any movement is
			// known.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// Compared with the press point: moving 10 px sideways and 30 px down hands the
			// gesture back to the parent.
			if (Math.abs(ev.getY() - downY) > Math.abs(ev.getX() - downX)) {
				getParent().requestDisallowInterceptTouchEvent(false);
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
