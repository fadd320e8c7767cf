/*
 * String checks and cleanups: an empty test, mobile and password patterns, full-width to
 * half-width conversion and bracket cleanup.
 */
package com.obveRia.util;

import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {

	/** 11位手机号：1开头，第二位3-9 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	/** 密码：6-16位数字和字母 */
	private static final Pattern PASSWORD = Pattern.compile("^[0-9A-Za-z]{6,16}$");

	/** null或"" */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isMobile(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}

	public static boolean isPassword(String password) {
		return password != null && PASSWORD.matcher(password).matches();
	}

	/** 全角转半角，使TextView中中英文混排换行整齐 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
				// Full-width forms U+FF01 to U+FF5E sit 0xFEE0 above ASCII 0x21 to 0x7E, so 'Ａ'
				// (U+FF21) becomes 'A' (U+0041). The ideographic space maps to a plain space.
				c[i] = (char) (c[i] - 0xFEE0);
			}
		}
		return new String(c);
	}

	/** 中文括号换成英文括号，去掉『』 */
	public static String stringFilter(String str) {
		// 【 and 】 become [ and ] one for one, and 『』 are removed, so "【新】『品』" gives "[新]品".
		return str.replace('【', '[').replace('】', ']').replaceAll("[『』]", "");
	}
}
