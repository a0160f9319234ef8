/*
 * Converts strings to and from Base64 text with Android's Base64 and the platform default charset.
 */
package com.pridenix.hljtv.util;

import android.util.Base64;

/**
 *      @描述：进制相关转换
 */
public class BinaryStringUtil {
	
	/**
	 * 字符串转化为base64字符
	 * @param string
	 * @return
	 */
	public static String StringToBase64(String string) {
		byte[] ba = string.getBytes();
		// DEFAULT flags wrap long output into lines and end it with a newline.
		String strBase64 = Base64.encodeToString(ba, 0, ba.length, Base64.DEFAULT);
		return strBase64;
	}

	/**
	 * 把base64的字符解除转化成String
	 * @param string
	 * @return
	 */
	public static String Base64ToString(String string) {
		byte[] decode = Base64.decode(string, Base64.DEFAULT);
		return new String(decode);
	}

}
