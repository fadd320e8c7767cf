/*
 * Sends each request as a blocking JSON POST to the server URL plus the API method name. The reply
 * is wrapped in a BaseResponse holding the status, the errorCode, the params object re-serialised
 * as JSON text, and the full body. The calling thread waits until the reply arrives or a timeout
 * expires.
 */
package com.obveRia.common;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obveRia.request.Request;
import com.obveRia.response.BaseResponse;
import com.obveRia.response.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 与服务器交互：把请求参数以json形式POST到 服务器地址+api方法名，返回BaseResponse
 */
public class KplusClient {

	/**
	 * Milliseconds, applied to both the connect and the read timeout.
	 */
	private static final int TIMEOUT = 15000;

	private final Gson gson = new Gson();

	/**
	 * 网络不通或服务器返回非2xx状态时抛出IOException
	 */
	@SuppressWarnings("unchecked")
	public <T extends Response> T execute(Request<T> request) throws IOException {
		URL url = new URL(request.getServerUrl() + request.getApiMethodName());
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			// The Gson form of getTextParams is the entire request body.
			out.write(gson.toJson(request.getTextParams()).getBytes("UTF-8"));
			out.close();
			int code = conn.getResponseCode();
			// Any code outside 200 to 299, such as 500, throws an IOException that names the code
			// and the URL.
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code + " " + url);
			}
			String body = read(conn.getInputStream());
			// A body that is not a JSON object makes Gson throw a runtime exception rather than an
			// IOException.
			JsonObject json = JsonParser.parseString(body).getAsJsonObject();
			JsonElement status = json.get("status");
			JsonElement errorCode = json.get("errorCode");
			JsonElement params = json.get("params");
			// Missing or JSON-null fields become null. params stays JSON text so that each caller
			// can parse it into its own response class.
			return (T) new BaseResponse(status == null || status.isJsonNull() ? null : status.getAsInt(),
					errorCode == null || errorCode.isJsonNull() ? null : errorCode.getAsString(),
					params == null || params.isJsonNull() ? null : params.toString(), body);
		} finally {
			// Runs on every path, including the thrown-status and parse-failure cases.
			conn.disconnect();
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) != -1) {
			buf.write(b, 0, n);
		}
		in.close();
		// Bytes are gathered first and decoded once as UTF-8, so a multibyte character split
		// across two reads stays intact.
		return buf.toString("UTF-8");
	}
}
