/*
 * Shows the outcome of a payment from the "isPay" and "Parameters" extras. It then fills in the
 * order number, time and pay channel from a PayDetailRequest for the orders in those parameters.
 * The request is made only when the parameters carry an order id list. Otherwise the page shows
 * just the success or failure layout and, if present, the total price. Both buttons start the next
 * screen and close this one.
 */
package com.obveRia.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obveRia.R;
import com.obveRia.activity.util.TabMainActivityConfig;
import com.obveRia.model.OrderResultParameters;
import com.obveRia.request.PayDetailRequest;
import com.obveRia.response.BaseResponse;
import com.obveRia.response.PayDetailResponse;
import com.obveRia.util.JsonUtils;
import com.obveRia.util.ResponseUtils;
import com.obveRia.util.ToastUtil;

/**
 * 支付结果页：extra "isPay" 为支付是否成功，"Parameters" 为下单时的订单参数；订单号、时间和支付方式由 PayDetailRequest 取得。
 */
public class OrderResultActivity extends BaseActivity implements View.OnClickListener {

	private boolean isPay;
	/**
	 * Null when the extra is missing; PayDetailTask runs only when it and its id list are present.
	 */
	private OrderResultParameters parameters;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_result);
		Intent intent = getIntent();
		// Defaults to false, so a missing extra shows the failure layout.
		isPay = intent.getBooleanExtra("isPay", false);
		parameters = (OrderResultParameters) intent.getSerializableExtra("Parameters");
		initView();
		if (parameters != null && parameters.getOrderIdList() != null) {
			showloading(true);
			new PayDetailTask().execute();
		}
	}

	private void initView() {
		// Exactly one of the two layouts is visible.
		findViewById(R.id.orderResult_successLayout).setVisibility(isPay ? View.VISIBLE : View.GONE);
		findViewById(R.id.orderResult_failureLayout).setVisibility(isPay ? View.GONE : View.VISIBLE);
		if (parameters != null) {
			TextView totalPriceView = (TextView) findViewById(R.id.orderResult_totalPrice);
			// The total is shown as given, after the ￥ sign.
			totalPriceView.setText("￥" + parameters.getTotalPrice());
		}
		findViewById(R.id.orderResult_toMain).setOnClickListener(this);
		findViewById(R.id.orderResult_redirect).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.orderResult_toMain:
			Intent mainIntent = new Intent(this, TabMainActivity.class);
			mainIntent.putExtra("tab", TabMainActivityConfig.HOME_TAG);
			startActivity(mainIntent);
			finish();
			break;
		case R.id.orderResult_redirect:
			// 已支付看待发货的订单，未支付去待付款的订单
			Intent orderIntent = new Intent(this, OrderListActivity.class);
			// 2 and 1 are indexes into OrderListActivity's TITLES.
			orderIntent.putExtra("type", isPay ? 2 : 1);
			startActivity(orderIntent);
			finish();
			break;
		}
	}

	/**
	 * Maps the channel code to a label, e.g. "2" gives 支付宝; unknown or null codes give an empty
	 * string.
	 */
	private String getPayWay(String payChannel) {
		if ("1".equals(payChannel)) {
			return "银联";
		} else if ("2".equals(payChannel)) {
			return "支付宝";
		} else if ("3".equals(payChannel)) {
			return "微信";
		}
		return "";
	}

	private class PayDetailTask extends AsyncTask<Void, Void, BaseResponse> {

		@Override
		protected BaseResponse doInBackground(Void... params) {
			PayDetailRequest request = new PayDetailRequest();
			request.setAccountId(mApplication.getAccountId());
			// Reads parameters on the background thread; it was checked before the task was
			// started.
			request.setOrderIds(parameters.getOrderIdList());
			BaseResponse result = null;
			try {
				result = mApplication.client.execute(request);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(BaseResponse result) {
			showloading(false);
			if (result == null) {
				ToastUtil.showToast(OrderResultActivity.this, R.string.noNetwrorkHint);
			} else if (result.getStatus() != 1) {
				showToast(getResponMsg(result.getStatus()));
			} else {
				PayDetailResponse response = JsonUtils.fromJson(result.getParams(), PayDetailResponse.class);
				// On a failed check the three detail fields stay as laid out, and no extra message
				// is shown here.
				if (ResponseUtils.isOk(response, OrderResultActivity.this)) {
					((TextView) findViewById(R.id.orderResult_orderCode)).setText(response.getOrderNumber());
					((TextView) findViewById(R.id.orderResult_orderTime)).setText(response.getOperateTime());
					((TextView) findViewById(R.id.orderResult_payWay)).setText(getPayWay(response.getPayChannel()));
				}
			}
		}
	}
}
