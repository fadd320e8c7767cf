/*
 * Money arithmetic done in BigDecimal on decimal text, converting to float or double only for the
 * result.
 */
package com.obveRia.util;

import java.math.BigDecimal;

/**
 * 金额计算：按十进制文本计算，避免float的二进制误差（如1.17*100得117而不是116.99999）
 */
public class MathUtil {

	/** 保留两位小数，四舍五入；按float的十进制文本取值，1.005得1.01 */
	public static float transformFloat(float value) {
		// Float.toString gives the shortest decimal text for the float, so rounding works on
		// "1.005" and not on its binary value, which is slightly lower.
		return new BigDecimal(Float.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
	}

	/** 按roundingMode（BigDecimal.ROUND_*）保留scale位小数 */
	public static double round(float value, int scale, int roundingMode) {
		return new BigDecimal(Float.toString(value)).setScale(scale, roundingMode).doubleValue();
	}

	/** a - b */
	public static float sub(String a, String b) {
		// Example: sub("1.2", "1.17") computes exactly 0.03 before the conversion to float; text
		// that is not a number throws NumberFormatException.
		return new BigDecimal(a).subtract(new BigDecimal(b)).floatValue();
	}

	/** a * b */
	public static double mul(String a, String b) {
		return new BigDecimal(a).multiply(new BigDecimal(b)).doubleValue();
	}

	/** a / b，保留scale位小数，四舍五入 */
	public static float div(String a, String b, int scale) {
		// Example: div("10", "3", 2) gives 3.33; dividing by "0" throws ArithmeticException.
		return new BigDecimal(a).divide(new BigDecimal(b), scale, BigDecimal.ROUND_HALF_UP).floatValue();
	}
}
