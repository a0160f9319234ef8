/*
 * Scroll view that passes each new vertical offset to one optional listener.
 */
package com.pridenix.hljtv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滚动时把纵向位置告诉 OnScrollListener 的 ScrollView
 */
public class MyScrollView extends ScrollView {
	private OnScrollListener onScrollListener;

	public interface OnScrollListener {
		/** scrollY：已向上滚过的距离 */
		void onScroll(int scrollY);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			// t is the new scrollY in pixels; it is sent after super has handled the change.
			onScrollListener.onScroll(t);
		}
	}
}
