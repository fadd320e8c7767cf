/*
 * Receives the result of a payment made through the payment SDK and moves on to the order-result
 * screen. onCreate passes the launching intent to the SDK's handleIntent, which reports back
 * through onResp. onResp rebuilds the result screen's parameters from the JSON in extData. It then
 * opens OrderResultActivity with those parameters and whether the payment went through, and closes
 * this screen.
 */
package com.obveRia.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.obveRia.R;
import com.obveRia.activity.OrderResultActivity;
import com.obveRia.activity.PayMergerOrderActivity;
import com.obveRia.common.Constants;
import com.obveRia.model.OrderResultParameters;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果：微信付款后回到此页，errCode为0即已付款；按extData中的结果页参数打开支付结果页（"isPay"、"Parameters"），
 * 合并付款时一并关闭付款页
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weixin_pay_result);
		WXAPIFactory.createWXAPI(this, Constants.WEIXIN_APP_ID, false).handleIntent(getIntent(), this);
	}

	@Override
	public void onResp(PayResp resp) {
		OrderResultParameters pars = new Gson().fromJson(resp.extData, OrderResultParameters.class);
		Intent intent = new Intent(this, OrderResultActivity.class);
		// Only errCode 0 counts as paid; any other code opens the result screen as unpaid.
		intent.putExtra("isPay", resp.errCode == 0);
		intent.putExtra("Parameters", pars);
		startActivity(intent);
		// For a merged order, the merged-payment screen is closed as well, when one is still held.
		if (pars.isMerge() && PayMergerOrderActivity.getPayMergerActivity() != null) {
			PayMergerOrderActivity.getPayMergerActivity().finish();
		}
		finish();
	}
}
