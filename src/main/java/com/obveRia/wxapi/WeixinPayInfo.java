/*
 * Holds the payment request fields that Gson reads from the server's JSON; the fields are filled
 * by name and are only read back through the getters.
 */
package com.obveRia.wxapi;

import com.google.gson.annotations.SerializedName;

/**
 * 微信支付报文（服务器返回的 json 串），各值原样填入 PayReq
 */
public class WeixinPayInfo {

	private String appid;
	private String partnerid;
	private String prepayid;
	private String noncestr;
	private String timestamp;
	/**
	 * package is a Java keyword, so the JSON key of that name is mapped onto packageName.
	 */
	@SerializedName("package")
	private String packageName;
	private String sign;

	public String getAppid() {
		return appid;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getSign() {
		return sign;
	}
}
