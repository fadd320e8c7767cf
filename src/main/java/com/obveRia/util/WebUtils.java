/*
 * Blocking HTTP GET that reads the whole response body into memory and decodes it as UTF-8,
 * whatever charset the server declares.
 */
package com.obveRia.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * http请求（须在后台线程调用）
 */
public class WebUtils {

	private static final int TIMEOUT = 15000;

	/** GET请求url，返回响应文本（UTF-8）；http状态非2xx时抛出IOException */
	public static String requestByHttpGet(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// getResponseCode sends the request. A status outside 200 to 299 throws before the
			// body is read, with the code and URL in the message.
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code + " " + url);
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
				return out.toString("UTF-8");
			} finally {
				// The inner finally closes the stream and the outer one disconnects, both even
				// when an exception is thrown.
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
