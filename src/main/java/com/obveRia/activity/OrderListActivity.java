/*
 * Lists the orders of one category chosen by the "type" extra and flattens every order's products
 * into one list that the adapter reads directly. productList and orderIdList are rebuilt together
 * on each successful load. orderIdList holds the ids of orders that added products and is what the
 * merged-payment request sends. Tapping a row opens OrderDetailActivity for that product's order.
 * A static flag, set by refreshPage or after starting a merged payment, makes onResume reload.
 */
package com.obveRia.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obveRia.R;
import com.obveRia.activity.util.OrderListActivityConfig;
import com.obveRia.activity.util.TabMainActivityConfig;
import com.obveRia.adapter.OrderListItemAdapter;
import com.obveRia.model.OrderDetailInfo;
import com.obveRia.model.OrderProductInfo;
import com.obveRia.request.MergeOrderRequest;
import com.obveRia.request.OrderListRequest;
import com.obveRia.response.BaseResponse;
import com.obveRia.response.MergerOrderResponse;
import com.obveRia.response.ModelResponse;
import com.obveRia.response.OrderListResponse;
import com.obveRia.util.JsonUtils;
import com.obveRia.util.ResponseUtils;
import com.obveRia.util.ToastUtil;
import com.obveRia.util.Verifier;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表：type 0 全部，1 待付款，2 待发货，3 待收货，4 已完成。
 * 各订单的商品排成一个列表，每个订单的第一件商品上显示分隔线；待付款的订单可合并付款。
 */
public class OrderListActivity extends BaseActivity {

	/**
	 * Each index is also the type sent to the server as a string; the array length bounds the
	 * accepted types.
	 */
	private static final String[] TITLES = { "全部订单", "待付款", "待发货", "待收货", "已完成" };

	/** 退款等操作后置位，回到本页时重新加载 */
	private static boolean isRefresh = false;

	private String type;
	private ListView listView;
	private View emptyView;
	private View mergerPayView;
	/**
	 * Shared with the adapter: it is cleared and refilled in place and never replaced, so
	 * notifyDataSetChanged sees the new rows.
	 */
	private List<OrderProductInfo> productList = new ArrayList<OrderProductInfo>();
	/**
	 * Ids of the orders currently shown, in list order; orders without products are left out.
	 */
	private ArrayList<String> orderIdList = new ArrayList<String>();
	private OrderListItemAdapter adapter;

	public static void refreshPage() {
		isRefresh = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_list);
		int typeIndex = getIntent().getIntExtra("type", 0);
		// Out-of-range types fall back to 0 (all orders), e.g. 7 becomes 0, so TITLES is always
		// indexed within bounds.
		if (typeIndex < 0 || typeIndex >= TITLES.length) {
			typeIndex = 0;
		}
		// Sent as the request type and compared with OrderListActivityConfig.NO_PAY to decide
		// whether merged payment is offered.
		type = String.valueOf(typeIndex);
		initView(typeIndex);
		// Clears a flag left by an earlier instance, so the first onResume does not load twice.
		isRefresh = false;
		loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isRefresh) {
			isRefresh = false;
			loadData();
		}
	}

	private void initView(int typeIndex) {
		TextView titleView = (TextView) findViewById(R.id.titleView);
		titleView.setText(TITLES[typeIndex]);
		emptyView = findViewById(R.id.orderErr_loadLayout);
		mergerPayView = findViewById(R.id.mergerPayView);
		listView = (ListView) findViewById(R.id.order_listView);
		// Given a null order id, whereas OrderDetailActivity passes the order's id to the same
		// adapter.
		adapter = new OrderListItemAdapter(productList, this, null);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows are products, so the product's own order id chooses the detail page.
				OrderProductInfo product = (OrderProductInfo) adapter.getItem(position);
				Intent intent = new Intent(OrderListActivity.this, OrderDetailActivity.class);
				intent.putExtra("orderId", product.getOrderId());
				startActivity(intent);
			}
		});
		findViewById(R.id.mergeOrderView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mergeOrder();
			}
		});
		findViewById(R.id.orderErr_go).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// From the empty view, goes to the home tab and closes this list.
				Intent intent = new Intent(OrderListActivity.this, TabMainActivity.class);
				intent.putExtra("tab", TabMainActivityConfig.HOME_TAG);
				startActivity(intent);
				finish();
			}
		});
	}

	private void loadData() {
		showloading(true);
		new OrderListTask().execute();
	}

	private void showOrders(List<OrderDetailInfo> orders) {
		// Both lists are cleared first, so an empty order list shows the empty view.
		productList.clear();
		orderIdList.clear();
		// An order whose product list is not effective is skipped entirely, so its id is not
		// offered for merged payment.
		if (Verifier.isEffectiveList(orders)) {
			for (OrderDetailInfo order : orders) {
				List<OrderProductInfo> products = order.getOrderProductList();
				if (Verifier.isEffectiveList(products)) {
					productList.addAll(products);
					orderIdList.add(order.getOrderId());
				}
			}
		}
		adapter.notifyDataSetChanged();
		boolean isEmpty = productList.isEmpty();
		emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
		listView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
		// 只有待付款列表可以合并付款
		boolean canMerge = OrderListActivityConfig.NO_PAY.equals(type) && !isEmpty;
		mergerPayView.setVisibility(canMerge ? View.VISIBLE : View.GONE);
	}

	/** 列表中的待付款订单一起付款 */
	private void mergeOrder() {
		// Nothing to merge when no orders are shown.
		if (orderIdList.isEmpty()) {
			return;
		}
		showloading(true);
		// The task gets a copy, so a reload during the request cannot change the ids sent or later
		// handed to the payment page.
		new MergeOrderTask(new ArrayList<String>(orderIdList)).execute();
	}

	/** 业务失败时的提示：优先用服务端的 errorMessage */
	private String getErrorHint(ModelResponse response, String defaultHint) {
		// A null response also gives the default hint.
		String errorMessage = response == null ? null : response.getErrorMessage();
		return TextUtils.isEmpty(errorMessage) ? defaultHint : errorMessage;
	}

	private class OrderListTask extends AsyncTask<Void, Void, BaseResponse> {

		@Override
		protected BaseResponse doInBackground(Void... params) {
			OrderListRequest request = new OrderListRequest();
			request.setAccountId(mApplication.getAccountId());
			// The type string selects which orders the server returns.
			request.setType(type);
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
				ToastUtil.showToast(OrderListActivity.this, R.string.noNetwrorkHint);
			} else if (result.getStatus() != 1) {
				showToast(getResponMsg(result.getStatus()));
			} else {
				// Any failure keeps the earlier rows on screen; only a successful reply rebuilds
				// the lists.
				OrderListResponse response = JsonUtils.fromJson(result.getParams(), OrderListResponse.class);
				if (ResponseUtils.isOk(response, OrderListActivity.this)) {
					showOrders(response.getOrderList());
				} else {
					showToast(getErrorHint(response, getString(R.string.orderListErr)));
				}
			}
		}
	}

	private class MergeOrderTask extends AsyncTask<Void, Void, BaseResponse> {
		private ArrayList<String> orderIds;

		public MergeOrderTask(ArrayList<String> orderIds) {
			this.orderIds = orderIds;
		}

		@Override
		protected BaseResponse doInBackground(Void... params) {
			MergeOrderRequest request = new MergeOrderRequest(mApplication.getAccountId(), orderIds);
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
				ToastUtil.showToast(OrderListActivity.this, R.string.noNetwrorkHint);
			} else if (result.getStatus() != 1) {
				showToast(getResponMsg(result.getStatus()));
			} else {
				MergerOrderResponse response = JsonUtils.fromJson(result.getParams(), MergerOrderResponse.class);
				if (ResponseUtils.isOk(response, OrderListActivity.this)) {
					Bundle bundle = new Bundle();
					// The payment page receives both the merge reply and the exact id list that
					// was sent.
					bundle.putSerializable("mergerOrderResponse", response);
					bundle.putSerializable("orderList", orderIds);
					Intent intent = new Intent(OrderListActivity.this, PayMergerOrderActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
					// 付款后回到本页时重新加载
					isRefresh = true;
				} else {
					// Falls back to getResponMsg's message for 0 when the server gives none.
					showToast(getErrorHint(response, getResponMsg(0)));
				}
			}
		}
	}
}
