/*
 * Null-safe string checks.
 */
package com.pridenix.hljtv.util.calendar;

/**
 * 字符串处理
 */
public class StringUtil {

	/**
	 * 是否为null或空串
	 */
	public static boolean isNullOrEmpty(String str) {
		// Unlike TextUtil.stringIsNull, this does not trim, so "  " is not empty.
		return str == null || str.length() == 0;
	}

	/**
	 * 比较两个字符串,两个都为null时相等
	 */
	public static boolean equals(String str1, String str2) {
		return str1 == null ? str2 == null : str1.equals(str2);
	}
}
