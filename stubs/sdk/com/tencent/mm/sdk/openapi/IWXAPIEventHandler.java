// Stand-in for the WeChat SDK: what receives WeChat's answers.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * The real handler also has onReq.
 */
public interface IWXAPIEventHandler {

	void onResp(PayResp resp);
}
