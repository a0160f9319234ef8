/*
 * Pads an int to at least two digits, so 5 gives "05" and 123 stays "123".
 */
package com.pridenix.hljtv.util.calendar;

import java.text.DecimalFormat;

/**
 * 数字处理
 */
public class NumberHelper {
	/**
	 * 补零
	 * 	目前只有一个补零方法，如改动，请新增方法
	 * @param number
	 * @return
	 */
	public static String LeftPad_Tow_Zero(int number) {
		DecimalFormat intFormat = new DecimalFormat("00");
		return intFormat.format(number);
	}
}
