/*
 * Chooses the next screen once the user-info reply arrives. It stores the partner flag on the
 * application object. It opens PartenrActivity if the user is a partner, or if the global map
 * holds true under "applyParnter"; otherwise it opens ApplyPartnerActivity. Failures end in a
 * toast and open nothing, and the loading indicator is hidden first in every case.
 */
package com.obveRia.netTaskCallback.partner;

import android.content.Intent;

import com.google.gson.Gson;
import com.obveRia.R;
import com.obveRia.activity.ApplyPartnerActivity;
import com.obveRia.activity.BaseActivity;
import com.obveRia.activity.PartenrActivity;
import com.obveRia.response.BaseResponse;
import com.obveRia.response.UserInfoResponse;
import com.obveRia.util.GlobalMapManager;
import com.obveRia.util.ResponseUtils;
import com.obveRia.util.ToastUtil;
import com.obveRia.util.baseInterface.NetTaskCallback;

/**
 * 邀请小伙伴：取到用户信息后，合伙人（或本次已提交申请的用户，"applyParnter"）进入合伙人页，
 * 其他用户进入申请合伙人页
 */
public class UserInforCallback implements NetTaskCallback {

	private BaseActivity activity;

	public UserInforCallback(BaseActivity activity) {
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
			UserInfoResponse response = new Gson().fromJson(result.getParams(), UserInfoResponse.class);
			if (!ResponseUtils.isOk(response, activity)) {
				ToastUtil.showToast(activity, response.getErrorMessage());
			} else {
				boolean isPartner = "1".equals(response.getIsPartner());
				activity.mApplication.setIsPartner(isPartner);
				// Boolean.TRUE.equals is false for a missing key, a null or any non-Boolean value,
				// so only a stored true counts.
				boolean applied = Boolean.TRUE.equals(GlobalMapManager.getData("applyParnter"));
				Class<?> page = isPartner || applied ? PartenrActivity.class : ApplyPartnerActivity.class;
				activity.startActivity(new Intent(activity, page));
			}
		}
	}
}
