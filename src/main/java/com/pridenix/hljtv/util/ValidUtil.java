/*
 * Checks form input against fixed patterns; each method returns an empty string when the value
 * passes and a Chinese hint otherwise, and null always fails.
 */
package com.pridenix.hljtv.util;

import java.io.UnsupportedEncodingException;

/**
 * 输入校验:合格时返回"",否则返回提示语
 */
public class ValidUtil {

	/** 密码:6-16位字母或数字 */
	public static String validPassword(String password) {
		// matches needs the whole string to fit, so "abc123!" fails on the "!".
		if (password == null || !password.matches("[0-9a-zA-Z]{6,16}")) {
			return "密码为6-16位字母或数字";
		}
		return "";
	}

	/** 手机号:1开头的11位数字 */
	public static String validPhone(String phone) {
		if (phone == null || !phone.matches("1\\d{10}")) {
			return "请输入正确的11位手机号码";
		}
		return "";
	}

	public static String validEmail(String email) {
		if (email == null || !email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
			return "请输入正确的邮箱";
		}
		return "";
	}

	/** 姓名:2-10位汉字或字母 */
	public static String validName(String name) {
		if (name == null || !name.matches("[\\u4e00-\\u9fa5a-zA-Z]{2,10}")) {
			return "姓名为2-10位汉字或字母";
		}
		return "";
	}

	/** 昵称:4-16个字符,一个汉字算2个字符 */
	public static String validNickName(String nickName) throws UnsupportedEncodingException {
		if (nickName == null || nickName.trim().length() == 0) {
			return "昵称不能为空";
		}
		// In GBK an ASCII letter is one byte and a common Chinese character two, so two Chinese
		// characters plus "ab" count as 6.
		int length = nickName.getBytes("GBK").length;
		if (length < 4 || length > 16) {
			return "昵称为4-16个字符,一个汉字算2个字符";
		}
		return "";
	}
}
