/*
 * Hashes text with MD5 over its UTF-8 bytes, writes the digest as lowercase hex and returns its
 * middle 16 characters.
 */
package com.obveRia.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5加密（密码、链接签名）
 */
public class MD5Util {

	/** 32位小写MD5的第9到24位，共16位；文本按UTF-8取字节 */
	public static String Md516(String text) {
		// Takes the characters at indices 8 to 23 of the 32-character hex string.
		return md5(text).substring(8, 24);
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Writes the high nibble and then the low nibble of each byte; & 0xF drops the
				// sign bits, so a byte of -1 becomes "ff".
				hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
