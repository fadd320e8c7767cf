// Stand-in for the WeChat SDK: the app's link to WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * The real sendReq takes any BaseReq, and the real handleIntent returns a boolean.
 */
public interface IWXAPI {

	boolean isWXAppInstalled();

	boolean registerApp(String appId);

	/** Returns whether the request reached WeChat. */
	boolean sendReq(PayReq req);

	/** Hands WeChat's answer, which started the app's entry activity with this intent, to the handler. */
	void handleIntent(Intent intent, IWXAPIEventHandler handler);
}
