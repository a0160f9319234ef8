/*
 * Logs messages at info, error, debug or warn level under one fixed tag, writing only while FLAG
 * is true.
 */
package com.pridenix.xmpp.push.utils;

import android.util.Log;

public class LogUtil {
	
	/**
	 * Because this is a compile-time true constant, every call below logs.
	 */
	public static final boolean FLAG = true ;

	private static final String KEY = "pridenix xmpp push";

	/**
	 * Calls info.toString(), so a null argument throws NullPointerException instead of logging.
	 */
	public static void i(Object info) {
		if (FLAG)
			Log.i(KEY, info.toString());
	}

	public static void e(Object info) {
		if (FLAG)
			Log.e(KEY, info.toString());

	}

	public static void d(Object info) {
		if (FLAG)
			Log.d(KEY, info.toString());

	}

	public static void w(Object info) {
		if (FLAG)
			Log.w(KEY, info.toString());

	}
	public static void w(Object info, Throwable tr) {
		if (FLAG)
			Log.w(KEY, info.toString(), tr);

	}

}
