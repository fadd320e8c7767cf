/*
 * Builds the start URL for the contact page and turns special links from that page into native
 * actions. The activity calls getWebViewUrl once at setup and calls urlHandler on every
 * navigation. urlHandler returns whether it acted, so the caller loads everything else itself.
 */
package com.obveRia.activity.user.util;

import android.util.Log;

import com.obveRia.R;
import com.obveRia.activity.BaseActivity;
import com.obveRia.common.Constants;
import com.obveRia.common.KplusApplication;
import com.obveRia.util.MD5Util;
import com.obveRia.util.PhoneUtil;
import com.obveRia.util.ToastUtil;
import com.obveRia.util.chatUtil.ChatManager;

public class ContactUrlManager {
	// 调转返回首页
	private final String backUrl = "xkj://redirect/account/home";
	// 启动在线客服
	private final String chatUrl = "xkj://open/account/onlineService/meiqia";
	// 跳转登录
	private final String loginUrl = "xkj://alert/account/login";
	// 拨打电话
	private final String callUrl = "tel";
	private BaseActivity activity;

	public ContactUrlManager(BaseActivity activity) {
		this.activity = activity;
	}

	/**
	 * 获取 WebView 的请求 URL
	 */
	public String getWebViewUrl() {
		KplusApplication mApplication = activity.mApplication;
		String accountID;

		if (mApplication.isLogin()) {
			accountID = mApplication.getAccountId();
		} else {
			accountID = "0";
		}

		// sign is the MD5Util.Md516 digest of the account id plus a fixed suffix; logged-out users
		// use the id "0".
		String sign = accountID + "SIGN_SALT_PLACEHOLDER";

		sign = MD5Util.Md516(sign);
		StringBuffer urlBuffer = new StringBuffer();
		// For account id 123 the result is REFUND_URL +
		// "orderRefundIndex?reqSource=3&accountId=123&sign=" followed by the digest.
		urlBuffer.append(Constants.REFUND_URL + "orderRefundIndex?reqSource=3");
		urlBuffer.append("&accountId=" + accountID);
		urlBuffer.append("&sign=" + sign);
		return urlBuffer.toString();
	}

	/**
	 * 处理 WebViewUrl
	 */
	public boolean urlHandler(String webUrl) {
		boolean isHandle = false;

		if (webUrl != null) {
			Log.i("", "-------------网页链接：" + webUrl);

			// The first match wins. The three custom links match anywhere in the URL through
			// contains, while tel must begin the URL. For "tel:4001234" the whole string, scheme
			// included, goes to callPhone.
			if (webUrl.contains(backUrl)) {
				activity.finish();
				isHandle = true;
			} else if (webUrl.contains(chatUrl)) {
				ChatManager.openChatUI(activity, "", "");
				isHandle = true;
			} else if (webUrl.contains(loginUrl)) {
				ToastUtil.showToast(activity, R.string.loginHint);
				isHandle = true;
			} else if (webUrl.startsWith(callUrl + ":")) {
				PhoneUtil.callPhone(activity, webUrl);
				isHandle = true;
			}
		}

		return isHandle;
	}
}
