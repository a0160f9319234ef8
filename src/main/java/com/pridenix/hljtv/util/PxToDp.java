/*
 * Converts dp to pixels with the same rounding as DensityUtil. ExpressionUtil uses this class for
 * emoticon size.
 */
package com.pridenix.hljtv.util;

import android.content.Context;

/**
 * dp 转 px
 */
public class PxToDp {

	/**
	 * 20dp at density 2 gives 40 + 0.5, which truncates to 40.
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
