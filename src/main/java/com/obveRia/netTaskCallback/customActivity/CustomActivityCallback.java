/*
 * Handles the reply for custom module type 7. It always hides the loading indicator first. Three
 * failure cases each end in a toast: no result, a status other than 1, or a parsed reply that
 * ResponseUtils rejects. On success it opens CustomActivityActivity with the parsed reply, using
 * the held activity as the Context for both the toasts and the new screen.
 */
package com.obveRia.netTaskCallback.customActivity;

import android.content.Intent;

import com.obveRia.R;
import com.obveRia.activity.BaseActivity;
import com.obveRia.activity.CustomActivityActivity;
import com.obveRia.response.BaseResponse;
import com.obveRia.response.CustomActivityResponse;
import com.obveRia.util.JsonUtils;
import com.obveRia.util.ResponseUtils;
import com.obveRia.util.ToastUtil;
import com.obveRia.util.baseInterface.NetTaskCallback;

/**
 * 自定义模块类型"7"：取到原生活动页的数据后打开CustomActivityActivity（extra "response"）
 */
public class CustomActivityCallback implements NetTaskCallback {

	private BaseActivity activity;

	public CustomActivityCallback(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void netCallback(BaseResponse result) {
		activity.showloading(false);
		if (result == null) {
			ToastUtil.showToast(activity, R.string.noNetwrorkHint);
		} else if (result.getStatus() != 1) {
			activity.showToast(activity.getResponMsg(result.getStatus()));
		} else {
			CustomActivityResponse response = JsonUtils.fromJson(result.getParams(), CustomActivityResponse.class);
			if (!ResponseUtils.isOk(response, activity)) {
				ToastUtil.showToast(activity, response.getErrorMessage());
			} else {
				Intent intent = new Intent(activity, CustomActivityActivity.class);
				// The whole parsed response travels as the "response" extra, so
				// CustomActivityResponse must be a type an Intent can carry, and the target page
				// must read it back under this exact key.
				intent.putExtra("response", response);
				activity.startActivity(intent);
			}
		}
	}
}
