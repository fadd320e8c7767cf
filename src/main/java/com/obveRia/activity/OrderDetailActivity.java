/*
 * Shows one order's status label, order number and product rows, fetched by an AsyncTask for the
 * "orderId" extra. A static flag set through refreshPage makes the next onResume load again. This
 * lets another screen ask for fresh data while this page sits paused beneath it. Each load builds
 * a new product adapter rather than updating the old one.
 */
package com.obveRia.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.obveRia.R;
import com.obveRia.activity.util.OrderListActivityConfig;
import com.obveRia.adapter.OrderListItemAdapter;
import com.obveRia.model.OrderDetailInfo;
import com.obveRia.model.OrderProductInfo;
import com.obveRia.request.OrderDetailRequest;
import com.obveRia.response.BaseResponse;
import com.obveRia.response.OrderDetailResponse;
import com.obveRia.util.JsonUtils;
import com.obveRia.util.ResponseUtils;
import com.obveRia.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情：订单号、订单状态和订单里的商品（商品行上可申请退款、查看退款）。由订单列表带 "orderId" 打开。
 */
public class OrderDetailActivity extends BaseActivity {

	/** 申请退款后置位，回到本页时重新加载 */
	private static boolean isRefresh = false;

	private String orderId;
	private TextView statusView;
	private TextView orderNumView;
	private ListView listView;

	/**
	 * Static, so it can be called while this page is paused under another activity; the flag is
	 * shared by every instance.
	 */
	public static void refreshPage() {
		isRefresh = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail);
		orderId = getIntent().getStringExtra("orderId");
		statusView = (TextView) findViewById(R.id.orderDetail_status);
		orderNumView = (TextView) findViewById(R.id.orderDetail_orderNum);
		listView = (ListView) findViewById(R.id.orderDetail_ListView);
		// With no id there is nothing to request, so the page shows a toast and closes before
		// loading.
		if (TextUtils.isEmpty(orderId)) {
			ToastUtil.showToast(this, R.string.orderIdErr);
			finish();
			return;
		}
		// Clears a flag left by an earlier page, so the onResume that follows onCreate does not
		// load a second time.
		isRefresh = false;
		loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isRefresh) {
			// Cleared before loading, so a later onResume does not repeat the same request.
			isRefresh = false;
			loadData();
		}
	}

	private void loadData() {
		showloading(true);
		new OrderDetailTask().execute();
	}

	private void showDetail(String orderStatus, OrderDetailInfo detail) {
		statusView.setText(getStatusText(orderStatus));
		orderNumView.setText("订单号：" + detail.getOrderNumber());
		List<OrderProductInfo> products = detail.getOrderProductList();
		// A null product list becomes an empty one, so the adapter always receives a list.
		if (products == null) {
			products = new ArrayList<OrderProductInfo>();
		}
		// 传入订单ID，商品行上的退款状态可点击
		listView.setAdapter(new OrderListItemAdapter(products, this, detail.getOrderId()));
	}

	/**
	 * Maps the status code through the OrderListActivityConfig constants; an unknown or null
	 * status gives an empty label.
	 */
	private String getStatusText(String orderStatus) {
		if (OrderListActivityConfig.NO_PAY.equals(orderStatus)) {
			return "待付款";
		} else if (OrderListActivityConfig.READY_DELIVER.equals(orderStatus)) {
			return "待发货";
		} else if (OrderListActivityConfig.ALREADY_DELIVERED.equals(orderStatus)) {
			return "已发货";
		} else if (OrderListActivityConfig.PAY_SUCCESS.equals(orderStatus)) {
			return "交易成功";
		} else if (OrderListActivityConfig.CANCLE_ORDER.equals(orderStatus)) {
			return "交易取消";
		} else if (OrderListActivityConfig.CANCLE_TIMEOUT.equals(orderStatus)) {
			return "交易超时";
		}
		return "";
	}

	private class OrderDetailTask extends AsyncTask<Void, Void, BaseResponse> {

		@Override
		protected BaseResponse doInBackground(Void... params) {
			// Runs on a background thread. Any exception from the client leaves the result null,
			// which onPostExecute reports as no network.
			OrderDetailRequest request = new OrderDetailRequest(mApplication.getAccountId(), orderId);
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
				ToastUtil.showToast(OrderDetailActivity.this, R.string.noNetwrorkHint);
			} else if (result.getStatus() != 1) {
				showToast(getResponMsg(result.getStatus()));
			} else {
				OrderDetailResponse response = JsonUtils.fromJson(result.getParams(), OrderDetailResponse.class);
				// A successful reply with no order detail is handled like an error: the server
				// message is shown, falling back to orderIdErr.
				if (ResponseUtils.isOk(response, OrderDetailActivity.this) && response.getOrderDetail() != null) {
					showDetail(response.getOrderStatus(), response.getOrderDetail());
				} else {
					String hint = response == null ? null : response.getErrorMessage();
					showToast(TextUtils.isEmpty(hint) ? getString(R.string.orderIdErr) : hint);
				}
			}
		}
	}
}
