/*
 * Online support through a web page. openChatUI builds the support URL with an encoded account id,
 * source page and product link, and opens it in DefaultWebActivity. registorReceiver and
 * unRegistorReceiver manage one static receiver on the application context that toasts each
 * ACTION_NEW_MESSAGE broadcast.
 */
package com.obveRia.util.chatUtil;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.obveRia.activity.DefaultWebActivity;
import com.obveRia.common.Constants;
import com.obveRia.common.KplusApplication;
import com.obveRia.util.ToastUtil;

/**
 * 在线客服：客服聊天SDK不可用，改为在DefaultWebActivity中打开服务器的网页客服
 * （serverUrl + "chat/index"，带accountId、来源页面page和商品链接productUrl）。
 * 新消息以广播ACTION_NEW_MESSAGE通知，由registorReceiver注册的接收者提示
 */
public class ChatManager {

	public static final String ACTION_NEW_MESSAGE = "com.obveRia.chat.NEW_MESSAGE";
	/** 新消息广播中的消息文字 */
	public static final String EXTRA_CONTENT = "content";

	private static BroadcastReceiver messageReceiver;

	/** 打开客服页；currPage、productUrl为发起咨询的页面和商品链接，可为null或"" */
	public static void openChatUI(Activity activity, String currPage, String productUrl) {
		KplusApplication app = KplusApplication.getInstance();
		// Guests and a missing application instance both send account id "0".
		String accountId = app != null && app.isLogin() ? app.getAccountId() : "0";
		// Uri.encode escapes each value, so characters like & or = in the product link can't break
		// the query; null becomes an empty value.
		String url = Constants.getServerUrl() + "chat/index?accountId=" + Uri.encode(accountId) + "&page="
				+ Uri.encode(currPage == null ? "" : currPage) + "&productUrl="
				+ Uri.encode(productUrl == null ? "" : productUrl);
		Intent intent = new Intent(activity, DefaultWebActivity.class);
		intent.putExtra(DefaultWebActivity.webUrlKey, url);
		intent.putExtra(DefaultWebActivity.webTitleKey, "在线客服");
		activity.startActivity(intent);
	}

	/**
	 * 注册客服新消息的接收者（提示消息）；currPage、productUrl是聊天SDK的页面信息，网页客服不用
	 */
	public static synchronized void registorReceiver(Activity activity, String currPage, String productUrl) {
		// The static field makes this idempotent: a second call while a receiver is registered
		// does nothing, even from another activity.
		if (messageReceiver != null) {
			return;
		}
		messageReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String content = intent.getStringExtra(EXTRA_CONTENT);
				ToastUtil.showToast(context, content == null ? "客服回复了您的消息" : "客服：" + content);
			}
		};
		// The application context keeps the receiver alive past this activity until
		// unRegistorReceiver removes it.
		activity.getApplicationContext().registerReceiver(messageReceiver, new IntentFilter(ACTION_NEW_MESSAGE));
	}

	/** 与registorReceiver成对调用 */
	public static synchronized void unRegistorReceiver(Activity activity) {
		if (messageReceiver != null) {
			activity.getApplicationContext().unregisterReceiver(messageReceiver);
			// Clearing the field lets a later registorReceiver register again.
			messageReceiver = null;
		}
	}
}
