/*
 * Calls View.postOnAnimation, available from API 16, to run a Runnable on the next animation
 * frame.
 */
package com.pridenix.hljtv.widget.photoview;

import android.annotation.TargetApi;
import android.view.View;

/** 
 * 16 时， 需添加的兼容
 */
@TargetApi(16)
public class SDK16 {

	public static void postOnAnimation(View view, Runnable runnable) {
		view.postOnAnimation(runnable);
	}

}
