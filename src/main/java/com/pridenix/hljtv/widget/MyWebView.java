/*
 * Web view with both scrollbars switched off when it is built.
 */
package com.pridenix.hljtv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 放在滚动页面里的 WebView：不显示自己的滚动条，由外面的页面滚动。
 */
public class MyWebView extends WebView {

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);
	}
}
