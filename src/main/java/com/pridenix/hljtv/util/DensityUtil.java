/*
 * Converts density-independent pixels to screen pixels using the display density.
 */
package com.pridenix.hljtv.util;

import android.content.Context;

/**
 * 屏幕密度换算
 */
public class DensityUtil {

	/** dp 转 px */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive values to the nearest pixel. For example,
		// 7dp at density 1.5 gives 10.5 + 0.5 = 11.
		return (int) (dpValue * scale + 0.5f);
	}
}
