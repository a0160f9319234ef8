/*
 * Stores settings and user values in a single private SharedPreferences file. Every typed getter
 * returns a fixed default when the key is absent. Every save commits at once on the calling
 * thread.
 */
package com.pridenix.hljtv.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地设置与用户信息,都存在同一个 SharedPreferences 文件中
 */
public class SharedPreferenceUtil {

	/** 文件名 */
	private static final String NAME = "hljtv";

	private static SharedPreferences get(Context context) {
		// Each call looks the file up by name again, and Android returns the same instance for the
		// same name.
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/** 没有保存过时为"" */
	public static String getString(Context context, String key) {
		// Returning "" lets callers such as CaptureActivity treat a missing value as empty text.
		return get(context).getString(key, "");
	}

	/**
	 * commit() writes synchronously and returns whether it succeeded, and that result is ignored
	 * here.
	 */
	public static void saveString(Context context, String key, String value) {
		get(context).edit().putString(key, value).commit();
	}

	/** 没有保存过时为false */
	public static boolean getBoolean(Context context, String key) {
		return get(context).getBoolean(key, false);
	}

	/** 没有保存过时为true */
	public static boolean getBooleanDefultTrue(Context context, String key) {
		return get(context).getBoolean(key, true);
	}

	public static void saveBoolean(Context context, String key, boolean value) {
		get(context).edit().putBoolean(key, value).commit();
	}

	public static int getInt(Context context, String key) {
		// With a default of 0, a stored 0 and a missing key cannot be told apart. getLong behaves
		// the same way.
		return get(context).getInt(key, 0);
	}

	public static void saveInt(Context context, String key, int value) {
		get(context).edit().putInt(key, value).commit();
	}

	public static long getLong(Context context, String key) {
		return get(context).getLong(key, 0L);
	}

	public static void saveLong(Context context, String key, long value) {
		get(context).edit().putLong(key, value).commit();
	}
}
