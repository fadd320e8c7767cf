/*
 * Applies the server's reply after the buyer picks a new address on the confirm-order page. It
 * patches the ConfirmOrderResponse object it was given, which the page also holds by reference,
 * rather than building a new one. It then asks OrderActivity to redraw from it. Network and status
 * failures end in a toast, and the loading indicator is hidden on every path.
 */
package com.obveRia.netTaskCallback.order;

import com.obveRia.R;
import com.obveRia.activity.OrderActivity;
import com.obveRia.response.BaseResponse;
import com.obveRia.response.ChangeAddressResponse;
import com.obveRia.response.ConfirmOrderResponse;
import com.obveRia.util.JsonUtils;
import com.obveRia.util.ResponseUtils;
import com.obveRia.util.StringUtils;
import com.obveRia.util.ToastUtil;
import com.obveRia.util.baseInterface.NetTaskCallback;

/**
 * 确认订单页换收货地址后的回调：把不能配送的商品和新的剩余时间写回确认订单数据并刷新页面
 */
public class ChangeAddressCallback implements NetTaskCallback {

	private OrderActivity orderActivity;
	private ConfirmOrderResponse confirmOrderResponse;

	public ChangeAddressCallback(OrderActivity orderActivity, ConfirmOrderResponse confirmOrderResponse) {
		this.orderActivity = orderActivity;
		this.confirmOrderResponse = confirmOrderResponse;
	}

	@Override
	public void netCallback(BaseResponse result) {
		orderActivity.showloading(false);
		if (result == null) {
			ToastUtil.showToast(orderActivity, R.string.noNetwrorkHint);
		} else if (result.getStatus() != 1) {
			orderActivity.showToast(orderActivity.getResponMsg(result.getStatus()));
		} else {
			ChangeAddressResponse response = JsonUtils.fromJson(result.getParams(), ChangeAddressResponse.class);
			if (!ResponseUtils.isOk(response, orderActivity)) {
				// Unlike the other callbacks here, a rejected reply shows a toast only when it was
				// parsed and carries a non-empty message; otherwise nothing is shown.
				if (response != null && !StringUtils.isEmpty(response.getErrorMessage())) {
					orderActivity.showToast(response.getErrorMessage());
				}
			} else {
				// The unsupported-product list is always replaced with whatever the reply holds,
				// so products that can now be delivered drop off the page.
				confirmOrderResponse.setUnSupportAreaProductInfos(response.getUnSupportAreaProductInfos());
				// The remaining seconds are overwritten only when the reply has a value, so an
				// empty or null one keeps the old countdown.
				if (!StringUtils.isEmpty(response.getEndSecond())) {
					confirmOrderResponse.setEndSecond(response.getEndSecond());
				}
				orderActivity.refreshPage(confirmOrderResponse);
			}
		}
	}
}
