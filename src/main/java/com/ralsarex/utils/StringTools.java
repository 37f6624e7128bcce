/*
 * A pattern check for plain decimal numbers such as "-12.5".
 */
package com.ralsarex.utils;

/**
 * 字符串工具
 */
public class StringTools {

	/**
	 * 是否为数字(可带负号和小数)
	 */
	public static boolean CheckNum(String str) {
		// "+1", ".5", "1." and "1e3" do not match.
		return str != null && str.matches("-?\\d+(\\.\\d+)?");
	}
}
