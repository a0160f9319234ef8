/*
 * Checks scanned text and returns an empty string when it is valid, or a message when it is not.
 */
package com.pridenix.hljtv.qr.utils;

/**
 * 扫描结果的校验:合格时返回"",否则返回提示语
 */
public class ValidUtil {

	/** 网址:http:// 或 https:// 开头,中间没有空白 */
	public static String validUrl(String url) {
		if (url == null || !url.trim().matches("(?i)https?://\\S+")) {
			return "不是网址";
		}
		return "";
	}
}
