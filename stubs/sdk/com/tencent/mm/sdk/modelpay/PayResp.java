// Stand-in for the WeChat SDK: WeChat's answer to a payment request.
package com.tencent.mm.sdk.modelpay;

/**
 * There is no BaseResp parent here, so errStr and transaction are missing.
 */
public class PayResp {

	/** 0 paid; anything else not paid. */
	public int errCode;
	/** The request's extData, handed back unchanged. */
	public String extData;
}
