/*
 * Turns the pay-request reply for several merged orders into exactly one payUtil call. Any failure
 * goes to payFail, from a missing result or a non-1 status to a parsed reply that ResponseUtils
 * rejects. On success it branches first on the amount, then on the channel chosen before the
 * request. The IWXAPI instance is only passed through to the weixin branch.
 */
package com.obveRia.netTaskCallback.order;

import com.google.gson.Gson;
import com.obveRia.activity.PayMergerOrderActivity;
import com.obveRia.response.BaseResponse;
import com.obveRia.response.PayResponse;
import com.obveRia.util.MergerOrderPayUitl;
import com.obveRia.util.ResponseUtils;
import com.obveRia.util.baseInterface.NetTaskCallback;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.List;

/**
 * 合并付款的支付请求回调：请求失败按未付款打开结果页；应付为0直接算付款成功；
 * 否则按支付方式（1银联、2支付宝、3微信）把支付报文交给payUtil。
 * 订单和总价已在payUtil中（结果页参数），这里不再保存
 */
public class MergerOrderPayCallback implements NetTaskCallback {

	private PayMergerOrderActivity activity;
	private MergerOrderPayUitl payUtil;
	private int payChannel;
	private IWXAPI api;

	public MergerOrderPayCallback(PayMergerOrderActivity activity, List<String> orderIdList,
			float totalPrice, MergerOrderPayUitl payUtil, int payChannel, IWXAPI api) {
		this.activity = activity;
		this.payUtil = payUtil;
		this.payChannel = payChannel;
		this.api = api;
	}

	@Override
	public void netCallback(BaseResponse result) {
		activity.showloading(false);
		if (result == null || result.getStatus() != 1) {
			payUtil.payFail();
			return;
		}
		PayResponse response = new Gson().fromJson(result.getParams(), PayResponse.class);
		if (!ResponseUtils.isOk(response, activity)) {
			payUtil.payFail();
		} else if (Float.parseFloat(response.getPayPrice()) == 0) {
			payUtil.paySuccess();
		} else if (payChannel == 1) {
			payUtil.unionPay(response.getPayStr());
		} else if (payChannel == 3) {
			payUtil.weixinPay(api, response.getPayStr());
		} else {
			payUtil.aliPay(response.getPayStr());
		}
	}
}
