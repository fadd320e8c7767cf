/*
 * Formats remaining milliseconds as countdown text, flooring to whole seconds or tenths; two pads
 * values below 10 to two digits.
 */
package com.obveRia.util;

/**
 * 倒计时显示文本；参数为剩余毫秒，负数按0显示
 */
public class TimeUtils {

	/** 活动倒计时，如"2天03时04分05秒"，不足一天为"03时04分05秒"（前加"剩"或后加"后开抢"） */
	public static String getDataTime2(long millis) {
		long seconds = Math.max(millis, 0) / 1000;
		long days = seconds / 86400;
		// 183845000 ms is 183845 s, or 2 days, 3 h, 4 min and 5 s, which gives "2天03时04分05秒".
		String time = two(seconds / 3600 % 24) + "时" + two(seconds / 60 % 60) + "分" + two(seconds % 60) + "秒";
		return days > 0 ? days + "天" + time : time;
	}

	/** 购物车、订单有效时间，如"19:59"，一小时以上为"01:19:59" */
	public static String getDataTime(long millis) {
		long seconds = Math.max(millis, 0) / 1000;
		long hours = seconds / 3600;
		String time = two(seconds / 60 % 60) + ":" + two(seconds % 60);
		// Hours are not capped: 100 hours shows as "100:00:00".
		return hours > 0 ? two(hours) + ":" + time : time;
	}

	/** 精确到0.1秒的分秒倒计时，如"19:59.9"（分钟可超过59） */
	public static String getMescTime(long millis) {
		long ms = Math.max(millis, 0);
		long seconds = ms / 1000;
		// 1199950 ms gives "19:59.9"; ms % 1000 / 100 keeps only the tenths digit.
		return two(seconds / 60) + ":" + two(seconds % 60) + "." + (ms % 1000 / 100);
	}

	private static String two(long value) {
		return value < 10 ? "0" + value : String.valueOf(value);
	}
}
