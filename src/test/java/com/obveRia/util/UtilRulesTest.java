/*
 * Checks the pure helpers of com.obveRia.util against fixed inputs with exact expected outputs:
 * MD5 truncation, mobile and password checks, decimal money arithmetic and countdown texts. Each
 * test stands alone and needs no Android runtime, so plain JUnit runs it.
 */
package com.obveRia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;

import org.junit.Test;

/**
 * 登录、找回密码、下单、倒计时所依赖的规则
 */
public class UtilRulesTest {

	@Test
	public void md516IsMiddleOfLowerCaseMd5() {
		// md5("123456") = e10adc3949ba59abbe56e057f20f883e
		assertEquals("49ba59abbe56e057", MD5Util.Md516("123456"));
	}

	@Test
	public void mobileNumbers() {
		for (String ok : new String[] { "13812345678", "15000000000", "19912345678" }) {
			assertTrue(ok, StringUtils.isMobile(ok));
		}
		// Rejected inputs are null, empty, a second digit of 2, ten digits, twelve digits, a
		// letter, a leading space and a first digit of 2. The space case shows that the input is
		// not trimmed first.
		for (String bad : new String[] { null, "", "12345678901", "1381234567", "138123456789", "1381234567a",
				" 13812345678", "23812345678" }) {
			assertFalse(String.valueOf(bad), StringUtils.isMobile(bad));
		}
	}

	@Test
	public void passwordsOf6To16DigitsAndLetters() {
		for (String ok : new String[] { "abc123", "123456", "abcdef", "ABCdef1234567890" }) {
			assertTrue(ok, StringUtils.isPassword(ok));
		}
		// Lengths 5 and 17 fail while 6 and 16 pass. Spaces, underscores and Chinese characters
		// fail even when the length fits.
		for (String bad : new String[] { null, "", "abc12", "ABCdef12345678901", "abc 123", "abc_123", "密码abc123" }) {
			assertFalse(String.valueOf(bad), StringUtils.isPassword(bad));
		}
	}

	@Test
	public void moneyArithmeticIsDecimal() {
		// in float 1.17f * 100 is 116.99999f, so the welfare points would be 116
		assertEquals(117, (int) MathUtil.mul(Float.toString(1.17f), "100"));
		assertEquals(3990, (int) MathUtil.mul(Float.toString(39.9f), "100"));
		// 1.005f is 1.00499999... in binary; rounding its decimal text gives 1.01
		assertEquals(1.01f, MathUtil.transformFloat(1.005f), 0f);
		assertEquals(0.2f, MathUtil.sub("0.3", "0.1"), 0f);
		assertEquals(44.9f, MathUtil.div("4490", "100", 2), 0f);
		// 12.5 at scale 0 with half-up gives 13, where half-even would give 12.
		assertEquals(13, (int) MathUtil.round(12.5f, 0, BigDecimal.ROUND_HALF_UP));
	}

	@Test
	public void countdownTexts() {
		long second = 1000, minute = 60 * second, hour = 60 * minute, day = 24 * hour;
		// Days are shown unpadded and followed by 天, while every other unit takes two digits.
		assertEquals("2天03时04分05秒", TimeUtils.getDataTime2(2 * day + 3 * hour + 4 * minute + 5 * second));
		// Under one day the day part is left out, and the extra 999 ms is cut off, not rounded up
		// to 06秒.
		assertEquals("03时04分05秒", TimeUtils.getDataTime2(3 * hour + 4 * minute + 5 * second + 999));
		// Hours appear only when there are some: 19 min 59 s gives mm:ss, and one more hour gives
		// hh:mm:ss.
		assertEquals("19:59", TimeUtils.getDataTime(19 * minute + 59 * second));
		assertEquals("01:19:59", TimeUtils.getDataTime(hour + 19 * minute + 59 * second));
		// The tenths digit is truncated, so 950 ms shows as .9.
		assertEquals("19:59.9", TimeUtils.getMescTime(19 * minute + 59 * second + 950));
		// A negative time shows as zero, with no minus sign.
		assertEquals("00:00.0", TimeUtils.getMescTime(-100));
	}
}
