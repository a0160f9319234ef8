/*
 * Thin wrappers over android.util.Log at debug, info and error levels, all under the single tag
 * "itkt" so their output can be filtered together.
 */
package com.pridenix.hljtv.util;

import android.util.Log;

/**
 * 网络请求的日志
 */
public class ItktLog {

	private static final String TAG = "itkt";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
