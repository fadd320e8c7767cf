/*
 * Reloads the account's address list into the application and then calls back the activity that
 * created the helper. getAddress sends the account id taken from the activity's application. Only
 * status 1 with an OK body replaces the shared list; otherwise the old list stays, and onSuccess
 * fires either way.
 */
package com.obveRia.util;

import com.google.gson.Gson;
import com.obveRia.activity.BaseActivity;
import com.obveRia.request.AddressListRequest;
import com.obveRia.response.AddressListResponse;
import com.obveRia.response.BaseResponse;
import com.obveRia.util.baseInterface.NetTaskCallback;
import com.obveRia.util.baseInterface.NetworkTask;

/**
 * 重新加载当前账号的收货地址列表到KplusApplication，完成后回调页面的onSuccess。
 * 加载失败时也回调：页面用已有的列表，没有列表时由页面自己请求并提示错误
 */
public class AddressListHelper {

	private final BaseActivity activity;
	private final AddressListSuccess listener;

	/**
	 * The type bound makes one object serve as both the activity and the completion listener.
	 */
	public <T extends BaseActivity & AddressListSuccess> AddressListHelper(T activity) {
		this.activity = activity;
		this.listener = activity;
	}

	public void getAddress() {
		AddressListRequest request = new AddressListRequest();
		request.setAccountId(activity.mApplication.getAccountId());
		NetworkTask.executeNetwork(request, new NetTaskCallback() {
			@Override
			public void netCallback(BaseResponse result) {
				// Status is checked for null before the comparison, so unboxing cannot throw.
				if (result != null && result.getStatus() != null && result.getStatus() == 1) {
					AddressListResponse response = new Gson().fromJson(result.getParams(), AddressListResponse.class);
					if (ResponseUtils.isOk(response)) {
						activity.mApplication.setAddressList(response.getAddressList());
					}
				}
				// onSuccess runs after success or failure, but never once the activity is
				// finishing.
				if (!activity.isFinishing()) {
					listener.onSuccess();
				}
			}
		});
	}

	public interface AddressListSuccess {
		/** 地址列表加载完成 */
		void onSuccess();
	}
}
