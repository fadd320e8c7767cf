/*
 * Handles the reply to a coupon-code redemption and then refreshes the coupon list. On success it
 * re-sends the coupon request stored in GlobalMapManager under "requestCoupon".
 * RequestCouponCallback then rebuilds the sectioned list, stores it under "selectCoupon", hides
 * the keyboard and pushes the list to the adapter. The loading indicator is hidden on each failure
 * path here, and on success only after the second request returns.
 */
package com.obveRia.netTaskCallback.coupon;

import android.widget.EditText;

import com.obveRia.R;
import com.obveRia.activity.BaseActivity;
import com.obveRia.adapter.SelectCouponAdapter;
import com.obveRia.model.CouponInfor;
import com.obveRia.request.BaseRequest;
import com.obveRia.response.BaseResponse;
import com.obveRia.response.CodeCouponResponse;
import com.obveRia.response.CouponResponse;
import com.obveRia.util.GlobalMapManager;
import com.obveRia.util.JsonUtils;
import com.obveRia.util.ResponseUtils;
import com.obveRia.util.ToastUtil;
import com.obveRia.util.Verifier;
import com.obveRia.util.ViewUtil;
import com.obveRia.util.baseInterface.NetTaskCallback;
import com.obveRia.util.baseInterface.NetworkTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 兑换优惠券的回调方法
 */
public class ConversionCouponCallback implements NetTaskCallback {
	private EditText conversionCodeView;
	private SelectCouponAdapter mSelectCouponAdapter;
	private BaseActivity mBaseActivity;

	public ConversionCouponCallback(BaseActivity mBaseActivity,
			SelectCouponAdapter mSelectCouponAdapter,
			EditText conversionCodeView) {
		this.mBaseActivity = mBaseActivity;
		this.mSelectCouponAdapter = mSelectCouponAdapter;
		this.conversionCodeView = conversionCodeView;
	}

	@Override
	public void netCallback(BaseResponse data) {
		if (data == null) {
			ToastUtil.showToast(mBaseActivity, R.string.noNetwrorkHint);
			mBaseActivity.showloading(false);
		} else {
			String conversionCodeJson = data.getParams();
			CodeCouponResponse codeCoupon = JsonUtils.fromJson(
					conversionCodeJson, CodeCouponResponse.class);
			boolean ok = ResponseUtils.isOk(codeCoupon, mBaseActivity);
			if (!ok) {
				mBaseActivity.showloading(false);
				String hint = codeCoupon.getErrorMessage();
				ToastUtil.showToast(mBaseActivity, hint);
			} else {
				// Reuses the request stored under "requestCoupon", so the list is fetched again
				// with the same parameters.
				BaseRequest requestCouponData = (BaseRequest) GlobalMapManager
						.getData("requestCoupon");

				RequestCouponCallback requestCouponCallback = new RequestCouponCallback();
				NetworkTask.executeNetwork(requestCouponData,
						requestCouponCallback);
			}
		}
	}

	private class RequestCouponCallback implements NetTaskCallback {
		@Override
		public void netCallback(BaseResponse data) {
			// Hidden first, so every outcome of the refresh clears the indicator that the
			// redemption step left showing.
			mBaseActivity.showloading(false);
			if (data == null) {
				ToastUtil.showToast(mBaseActivity, R.string.noNetwrorkHint);
			} else {
				String couponJson = data.getParams();
				CouponResponse couponResonse = JsonUtils.fromJson(couponJson,
						CouponResponse.class);

				boolean ok = ResponseUtils.isOk(couponResonse, mBaseActivity);
				if (!ok) {
					String hint=couponResonse.getErrorMessage();
					ToastUtil.showToast(mBaseActivity,hint);
				} else {
					List<CouponInfor> availableList = couponResonse
							.getAvailableCouponDetails();
					List<CouponInfor> unAvaiableList = couponResonse
							.getUnavailableCouponDetails();

					// Same layout as the order screen's list: a String header before each
					// non-empty section, followed by its CouponInfor items.
					ArrayList<Object> couponList = new ArrayList<Object>();
					if (Verifier.isEffectiveList(availableList)) {
						couponList.add("可用优惠券");
						couponList.addAll(availableList);
					}
					if (Verifier.isEffectiveList(unAvaiableList)) {
						couponList.add("暂时不可用优惠券");
						couponList.addAll(unAvaiableList);
					}

					ViewUtil.hideSoftKey(mBaseActivity, conversionCodeView);
					// Overwriting "selectCoupon" means ConfirmOrderCallback's coupon picker, which
					// prefers a stored non-empty list, opens with this refreshed list.
					GlobalMapManager.putData("selectCoupon", couponList);
					
					int hint=R.string.conversion_coupon_success;
					ToastUtil.showToast(mBaseActivity, hint);
					mSelectCouponAdapter.updateData(couponList);
				}
			}
		}
	}
}
