/*
 * Pays for several orders in one payment through UnionPay, Alipay or WeChat and turns every
 * outcome into the same result page. UnionPay reports back through the payment activity's
 * onActivityResult into uniopnPayCallback. Alipay reports through a worker thread that posts to
 * the main handler, and WeChat through its own response, which carries the extData parameters.
 * paySuccess and payFail build the same parameters from the constructor's order ids and prices and
 * differ only in the isPay flag.
 */
package com.obveRia.util;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.obveRia.activity.OrderResultActivity;
import com.obveRia.activity.PayMergerOrderActivity;
import com.obveRia.common.Constants;
import com.obveRia.model.OrderResultParameters;
import com.obveRia.wxapi.WeixinPayInfo;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.List;

/**
 * 合并付款：用服务器给的支付报文调起银联、支付宝、微信，按结果打开支付结果页（OrderResultActivity，
 * extras "isPay"、"Parameters"）并关闭付款页
 */
public class MergerOrderPayUitl {

	private final PayMergerOrderActivity activity;
	private final List<String> orderIdList;
	private final float totalPrice;
	private final float payPrice;
	/**
	 * A main-looper handler, so Alipay results that arrive on the worker thread are handled on the
	 * UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public MergerOrderPayUitl(PayMergerOrderActivity activity, List<String> orderIdList, float totalPrice,
			float payPrice) {
		this.activity = activity;
		this.orderIdList = orderIdList;
		this.totalPrice = totalPrice;
		this.payPrice = payPrice;
	}

	/** 银联支付，tn为交易流水号；结果由付款页的onActivityResult交给uniopnPayCallback */
	public void unionPay(String tn) {
		// Starts the UnionPay payment screen with Constants.UPPAY_SERVERMODE as the server mode.
		UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, tn, Constants.UPPAY_SERVERMODE);
	}

	/** 银联支付结果："success"成功，"fail"、"cancel"未付款；没有结果时不处理 */
	public void uniopnPayCallback(Intent data) {
		if (data == null || data.getExtras() == null) {
			return;
		}
		String payResult = data.getExtras().getString("pay_result");
		if ("success".equalsIgnoreCase(payResult)) {
			paySuccess();
		} else if ("fail".equalsIgnoreCase(payResult) || "cancel".equalsIgnoreCase(payResult)) {
			payFail();
		}
	}

	/** 支付宝支付（在后台线程等待结果）："9000"成功，"8000"确认中只提示，其他为未付款 */
	public void aliPay(final String payInfo) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// PayTask.pay blocks until the Alipay flow ends, which is why it runs on its own
				// thread.
				final String result = new PayTask(activity).pay(payInfo);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Only resultStatus of the parsed result string decides the outcome.
						String status = new com.obveRia.alipay.Result(result).resultStatus;
						if ("9000".equals(status)) {
							paySuccess();
						} else if ("8000".equals(status)) {
							ToastUtil.showToast(activity, "支付结果确认中");
						} else {
							payFail();
						}
					}
				});
			}
		}).start();
	}

	/** 微信支付，payStr为微信支付报文（json）；结果页参数以json放在extData中 */
	public void weixinPay(IWXAPI api, String payStr) {
		// Without WeChat installed, no request is sent.
		if (!api.isWXAppInstalled()) {
			ToastUtil.showToast(activity, "您还没有安装微信");
			return;
		}
		// The JSON fields of payStr are copied one by one into the PayReq.
		WeixinPayInfo info = new Gson().fromJson(payStr, WeixinPayInfo.class);
		PayReq req = new PayReq();
		req.appId = info.getAppid();
		req.partnerId = info.getPartnerid();
		req.prepayId = info.getPrepayid();
		req.nonceStr = info.getNoncestr();
		req.timeStamp = info.getTimestamp();
		req.packageValue = info.getPackageName();
		req.sign = info.getSign();
		// extData carries the result-page parameters as JSON, so they come back with WeChat's
		// response.
		req.extData = new Gson().toJson(getPars());
		// The app id is registered before the request is sent.
		api.registerApp(Constants.WEIXIN_APP_ID);
		api.sendReq(req);
	}

	/** 付款成功（含无需付款） */
	public void paySuccess() {
		showResult(true);
	}

	public void payFail() {
		showResult(false);
	}

	private void showResult(boolean isPay) {
		Intent intent = new Intent(activity, OrderResultActivity.class);
		intent.putExtra("isPay", isPay);
		intent.putExtra("Parameters", getPars());
		activity.startActivity(intent);
		// The payment page finishes right after it starts the result page, so going back does not
		// return to it.
		activity.finish();
	}

	/** 支付结果页参数 */
	private OrderResultParameters getPars() {
		OrderResultParameters pars = new OrderResultParameters();
		pars.setOrderIdList(orderIdList);
		pars.setTotalPrice(totalPrice);
		pars.setRealPrice(payPrice);
		// The flags mark this as a merged payment and not a detail view.
		pars.setDetail(false);
		pars.setMerge(true);
		return pars;
	}
}
