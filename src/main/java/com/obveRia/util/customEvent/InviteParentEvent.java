/*
 * Starts the invite flow only for a logged-in user; otherwise it opens LoginActivity. When logged
 * in, it sends a UserInfoRequest for the application's account id and shows the loading indicator.
 * The reply goes to a UserInforCallback built with the same activity.
 */
package com.obveRia.util.customEvent;

import android.content.Intent;

import com.obveRia.activity.BaseActivity;
import com.obveRia.activity.LoginActivity;
import com.obveRia.common.KplusApplication;
import com.obveRia.netTaskCallback.partner.UserInforCallback;
import com.obveRia.request.UserInfoRequest;
import com.obveRia.util.baseInterface.NetworkTask;

/**
 * 邀请父母一起玩
 */
public class InviteParentEvent extends CustomEvent {

	private String inviteUrl = "xkj://redirect/account/invite";
	private BaseActivity baseActivity;

	public InviteParentEvent(BaseActivity baseActivity) {
		this.baseActivity = baseActivity;
		setKey(inviteUrl);
	}

	@Override
	public void executeEvent() {
		// Both the login state and the account id come from the application object that the
		// activity holds.
		KplusApplication mApplication = baseActivity.mApplication;
		if (!mApplication.isLogin()) {
			Intent intent = new Intent(baseActivity, LoginActivity.class);
			baseActivity.startActivity(intent);
		} else {
			// 先获取用户信息
			UserInfoRequest infoRequest = new UserInfoRequest();
			infoRequest.setAccountId(mApplication.getAccountId());
			UserInforCallback inforCallback = new UserInforCallback(baseActivity);
			NetworkTask.executeNetwork(infoRequest, inforCallback);
			baseActivity.showloading(true);
		}
	}
}
