/*
 * Shows the coupon choice for an order. The list is a mixed list of group headers and CouponInfor
 * items taken from GlobalMapManager "selectCoupon". The coupon currently applied, from
 * "defaultCoupon", is marked as selected in the list. It is also preset as the result, so leaving
 * without choosing returns it unchanged. Tapping an available coupon replaces the result and
 * finishes. Redeeming a code hands the adapter and input to ConversionCouponCallback, which
 * refreshes the list.
 */
package com.obveRia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.obveRia.R;
import com.obveRia.adapter.SelectCouponAdapter;
import com.obveRia.model.CouponInfor;
import com.obveRia.model.DefaultCoupon;
import com.obveRia.netTaskCallback.coupon.ConfirmOrderCallback;
import com.obveRia.netTaskCallback.coupon.ConversionCouponCallback;
import com.obveRia.request.ConversionCouponRequest;
import com.obveRia.util.GlobalMapManager;
import com.obveRia.util.ToastUtil;
import com.obveRia.util.baseInterface.NetworkTask;

import java.util.ArrayList;

/**
 * 选择优惠券：列表取自 GlobalMapManager "selectCoupon"（分组标题 + CouponInfor），也可输入兑换码兑换。
 * 结果总是带 bundle "coupon"（选中的优惠券；直接返回时为当前使用的优惠券，没有则为 null）。
 */
public class SelectCouponActivity extends BaseActivity {

	private SelectCouponAdapter adapter;
	private EditText codeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_coupon);

		// A missing list is replaced by an empty one, so the screen still opens with no rows.
		ArrayList<Object> couponList = (ArrayList<Object>) GlobalMapManager.getData("selectCoupon");
		if (couponList == null) {
			couponList = new ArrayList<Object>();
		}
		CouponInfor currentCoupon = getCurrentCoupon();
		// 调用方不检查结果码和data，返回时也要带上当前的优惠券
		setCouponResult(currentCoupon);

		// The adapter gets only the id of the current coupon, and uses it to mark that row.
		String selectedId = currentCoupon == null ? null : currentCoupon.getId();
		adapter = new SelectCouponAdapter(this, couponList, selectedId);
		ListView listView = (ListView) findViewById(R.id.couponListview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object item = adapter.getItem(position);
				// Header rows are not CouponInfor, so tapping them does nothing.
				if (!(item instanceof CouponInfor)) {
					return;
				}
				CouponInfor coupon = (CouponInfor) item;
				// Unavailable coupons stay in the list but cannot be chosen. A toast is shown
				// instead and the screen stays open.
				if (!coupon.isAvaiablePay()) {
					ToastUtil.showToast(SelectCouponActivity.this, R.string.coupon_unAvaiablePay);
					return;
				}
				setCouponResult(coupon);
				finish();
			}
		});

		codeView = (EditText) findViewById(R.id.conversionCodeView);
		findViewById(R.id.conversionView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				conversionCoupon();
			}
		});
	}

	/** 订单页当前使用的优惠券（"defaultCoupon"，id 为 "-1" 表示没有） */
	private CouponInfor getCurrentCoupon() {
		DefaultCoupon defaultCoupon = (DefaultCoupon) GlobalMapManager.getData("defaultCoupon");
		if (defaultCoupon == null || defaultCoupon.getCoupon() == null) {
			return null;
		}
		CouponInfor coupon = defaultCoupon.getCoupon();
		// Id "-1" is the marker for "no coupon". It becomes null, so the result bundle carries
		// null rather than the placeholder coupon.
		return "-1".equals(coupon.getId()) ? null : coupon;
	}

	private void setCouponResult(CouponInfor coupon) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("coupon", coupon);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		// The result code is always ConfirmOrderCallback.SELECT_COUPON_RESPONSE. The chosen coupon
		// is in the "coupon" extra, or null when there is none.
		setResult(ConfirmOrderCallback.SELECT_COUPON_RESPONSE, intent);
	}

	/** 兑换码兑换优惠券，成功后 ConversionCouponCallback 重新取优惠券并刷新列表 */
	private void conversionCoupon() {
		// A code that is empty after trimming shows a prompt and sends no request.
		String code = codeView.getText().toString().trim();
		if (TextUtils.isEmpty(code)) {
			ToastUtil.showToast(this, R.string.no_input_couponcode);
			return;
		}
		ConversionCouponRequest request = new ConversionCouponRequest(mApplication.getAccountId(), code);
		ConversionCouponCallback callback = new ConversionCouponCallback(this, adapter, codeView);
		NetworkTask.executeNetwork(request, callback);
		showloading(true);
	}
}
