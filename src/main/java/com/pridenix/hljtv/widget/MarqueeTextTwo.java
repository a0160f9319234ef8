/*
 * Text view whose marquee starts on demand rather than on focus.
 */
package com.pridenix.hljtv.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯文字：startScroll 后单行文字不停地从右向左滚动，不需要获得焦点。
 */
public class MarqueeTextTwo extends TextView {

	public MarqueeTextTwo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 开启跑马效果 */
	public void startScroll() {
		setSingleLine();
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// -1 repeats the marquee forever; it only moves when the text is wider than the view.
		setMarqueeRepeatLimit(-1);
		setHorizontallyScrolling(true);
		// 选中状态下 TextView 的跑马灯就会走
		setSelected(true);
	}
}
