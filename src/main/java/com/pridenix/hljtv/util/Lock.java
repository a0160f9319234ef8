/*
 * Keeps one activity's screen on. start adds FLAG_KEEP_SCREEN_ON to its window and stop clears it,
 * so calls should come in pairs.
 */
package com.pridenix.hljtv.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 页面显示期间保持屏幕常亮
 */
public class Lock {

	private Activity activity;

	public Lock(Activity activity) {
		this.activity = activity;
	}

	public void start() {
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	public void stop() {
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
}
