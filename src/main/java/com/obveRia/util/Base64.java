/*
 * Wraps the platform Base64 encoder with NO_WRAP, so the text has no line breaks.
 */
package com.obveRia.util;

/**
 * Base64编码（上传头像）
 */
public class Base64 {

	/** 不换行的Base64文本 */
	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}
}
