/*
 * Reads the system brightness and overrides the brightness of one activity's window. The system
 * setting itself is never written.
 */
package com.pridenix.hljtv.util;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * 屏幕亮度:读系统亮度,只改本页面窗口的亮度
 */
public class MySetting {

	private Activity activity;

	public MySetting(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 系统屏幕亮度,0到1
	 */
	public float getScreenLight() {
		// A default of 255 is used if the setting is missing. Dividing by 255 maps 0 to 255 onto 0
		// to 1, so 128 gives about 0.502.
		int light = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
		return light / 255f;
	}

	/**
	 * 设置窗口亮度,0到1
	 */
	public void setScreenLight(float light) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// The override lasts only for this window. A negative value hands control back to the
		// system brightness.
		lp.screenBrightness = light;
		activity.getWindow().setAttributes(lp);
	}
}
