/*
 * Holds shared constants. The server base address is read from a system property on each call,
 * falling back to a built-in default.
 */
package com.obveRia.common;

/**
 * 常量
 */
public final class Constants {

	/** 服务器地址的设置项（系统属性），默认指向本机 */
	public static final String SERVER_URL_KEY = "shop.server.url";
	public static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8080/api/";

	/** 退款、售后页面的地址 */
	public static final String REFUND_URL = getServerUrl() + "refund/";

	public static final String WEIXIN_APP_ID = "wx_app_id";

	/** 银联支付环境："00"正式，"01"测试 */
	public static final String UPPAY_SERVERMODE = "01";

	/**
	 * The private constructor keeps the class from being instantiated.
	 */
	private Constants() {
	}

	public static String getServerUrl() {
		// REFUND_URL calls this once when the class loads. Setting the property afterwards changes
		// later getServerUrl results but not REFUND_URL.
		return System.getProperty(SERVER_URL_KEY, DEFAULT_SERVER_URL);
	}
}
