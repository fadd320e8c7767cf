// Stand-in for the WeChat SDK: WeChat counts as installed, and a payment answers through the app's own
// <package>.wxapi.WXPayEntryActivity, as WeChat does: not paid (errCode -2, the user left) unless a test set another.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

	private static volatile Integer nextErrCode;

	/** Test hook: the next payment answers with this errCode (0 paid); used once. */
	public static void setNextErrCode(int errCode) {
		nextErrCode = errCode;
	}

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean isWXAppInstalled() {
				// Always true, even where WeChat is not installed.
				return true;
			}

			@Override
			public boolean registerApp(String id) {
				// Registers nothing with WeChat, unlike the real call.
				return true;
			}

			@Override
			public boolean sendReq(PayReq req) {
				Integer errCode = nextErrCode;
				nextErrCode = null;
				Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
				intent.putExtra("errCode", errCode == null ? -2 : errCode);
				intent.putExtra("extData", req.extData);
				context.startActivity(intent);
				return true;
			}

			@Override
			public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
				PayResp resp = new PayResp();
				resp.errCode = intent.getIntExtra("errCode", -2);
				resp.extData = intent.getStringExtra("extData");
				handler.onResp(resp);
			}
		};
	}
}
