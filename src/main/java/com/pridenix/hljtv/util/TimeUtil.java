/*
 * Turns millisecond timestamps, passed as text, into date strings in a few fixed patterns, and
 * shortens a full date-time string to its date part.
 */
package com.pridenix.hljtv.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式化
 */
public class TimeUtil {

	/**
	 * 毫秒时间戳转为"yyyy-MM-dd HH:mm"
	 */
	public static String parseTimestampToString(String timestamp) {
		// A new formatter is built on each call and uses the device's default time zone; text that
		// is not a number makes Long.parseLong throw NumberFormatException.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(timestamp)));
	}

	/**
	 * 新闻详情评论时间:毫秒时间戳转为"MM-dd HH:mm"
	 */
	public static String newsDetailTime(String timestamp) {
		return new SimpleDateFormat("MM-dd HH:mm").format(new Date(Long.parseLong(timestamp)));
	}

	/**
	 * 毫秒时间戳转为日期"yyyy-MM-dd"
	 */
	public static String dateTime(String timestamp) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(timestamp)));
	}

	public static String parseDateToString(SimpleDateFormat format, Date date) {
		return format.format(date);
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss"转为日期"yyyy-MM-dd",不是这个格式时原样返回
	 */
	public static String praseStringtoString(String time) {
		try {
			// parse reads from the start of the text and ignores anything after the seconds, so a
			// value with trailing milliseconds still reduces to its date.
			Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
			return new SimpleDateFormat("yyyy-MM-dd").format(date);
		} catch (ParseException e) {
			return time;
		}
	}
}
