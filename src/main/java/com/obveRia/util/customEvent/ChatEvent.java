/*
 * Opens the chat screen through ChatManager from the held activity when a URL containing the
 * online-service key is matched; the other two arguments are always null.
 */
package com.obveRia.util.customEvent;

import com.obveRia.activity.BaseActivity;
import com.obveRia.util.chatUtil.ChatManager;

/**
 * 在线客服
 */
public class ChatEvent extends CustomEvent {

	private String chatUrl = "xkj://open/account/onlineService/meiqia";
	private BaseActivity baseActivity;

	public ChatEvent(BaseActivity baseActivity) {
		setKey(chatUrl);
		this.baseActivity = baseActivity;
	}

	@Override
	public void executeEvent() {
		ChatManager.openChatUI(baseActivity, null, null);
	}
}
