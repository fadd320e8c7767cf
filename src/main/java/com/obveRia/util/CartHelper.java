/*
 * Loads the cart into the application for a logged-in user or a guest. getCartData picks the path:
 * a guest without a cart token first asks for a temporary cart by device id, stores the token and
 * then asks for the list; otherwise the list is requested at once. Any failure stops the chain
 * with a toast and leaves the stored cart unchanged.
 */
package com.obveRia.util;

import com.google.gson.Gson;
import com.obveRia.R;
import com.obveRia.activity.BaseActivity;
import com.obveRia.common.KplusApplication;
import com.obveRia.request.CartListRequest;
import com.obveRia.request.TempCartRequest;
import com.obveRia.response.BaseResponse;
import com.obveRia.response.CartListResponse;
import com.obveRia.response.TempCartResponse;
import com.obveRia.util.baseInterface.NetTaskCallback;
import com.obveRia.util.baseInterface.NetworkTask;

/**
 * 把购物车加载到KplusApplication（setCartList）；游客没有购物车token时先取临时购物车token。
 * 只加载，不加入商品
 */
public class CartHelper {

	private final BaseActivity activity;
	/** "1"登录用户，"2"游客 */
	private final String type;
	private final KplusApplication mApplication = KplusApplication.getInstance();

	public CartHelper(BaseActivity activity, String type) {
		this.activity = activity;
		this.type = type;
	}

	public void getCartData() {
		// A guest without a token must get one first; in every other case the list is loaded
		// directly.
		if ("2".equals(type) && StringUtils.isEmpty(mApplication.getCartToekn())) {
			getTempCart();
		} else {
			getCartList();
		}
	}

	private void getTempCart() {
		TempCartRequest request = new TempCartRequest();
		// The device id identifies the guest's temporary cart.
		request.setImei(ApkUtil.getUniqueID(activity));
		NetworkTask.executeNetwork(request, new NetTaskCallback() {
			@Override
			public void netCallback(BaseResponse result) {
				if (isFailed(result)) {
					return;
				}
				TempCartResponse response = new Gson().fromJson(result.getParams(), TempCartResponse.class);
				if (ResponseUtils.isOk(response)) {
					// The token is saved before getCartList, which reads it back from the
					// application.
					mApplication.setCartToekn(response.getCartToekn());
					getCartList();
				} else {
					// An error body toasts only its numeric error code.
					ToastUtil.showToast(activity, "" + response.getErrorCode());
				}
			}
		});
	}

	private void getCartList() {
		CartListRequest request = new CartListRequest();
		request.setType(type);
		// The account id is used for "1" and the cart token for any other type.
		request.setId("1".equals(type) ? mApplication.getAccountId() : mApplication.getCartToekn());
		NetworkTask.executeNetwork(request, new NetTaskCallback() {
			@Override
			public void netCallback(BaseResponse result) {
				if (isFailed(result)) {
					return;
				}
				CartListResponse response = new Gson().fromJson(result.getParams(), CartListResponse.class);
				if (ResponseUtils.isOk(response)) {
					mApplication.setCartList(response.getProductList());
				} else {
					ToastUtil.showToast(activity, "" + response.getErrorCode());
				}
			}
		});
	}

	/** 网络不通或请求未通过时提示，返回true */
	private boolean isFailed(BaseResponse result) {
		// A null result means no response at all and shows the no-network hint.
		if (result == null) {
			ToastUtil.showToast(activity, R.string.noNetwrorkHint);
			return true;
		}
		if (result.getStatus() == null || result.getStatus() != 1) {
			// A missing status is passed as 0 to the activity's message lookup.
			activity.showToast(activity.getResponMsg(result.getStatus() == null ? 0 : result.getStatus()));
			return true;
		}
		return false;
	}
}
