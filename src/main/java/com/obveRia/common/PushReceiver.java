/*
 * Handles only the push SDK's message-data broadcast that carries a payload. The payload bytes
 * become a string, and TabMainActivity is started with it as the "data" extra.
 */
package com.obveRia.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.PushConsts;
import com.obveRia.activity.TabMainActivity;

/**
 * 接收个推的透传消息（"x&标题&内容&链接"），交给TabMainActivity显示（extra "data"）
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		byte[] payload = intent.getByteArrayExtra("payload");
		if (intent.getIntExtra(PushConsts.CMD_ACTION, 0) == PushConsts.GET_MSG_DATA && payload != null) {
			// FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an activity.
			context.startActivity(new Intent(context, TabMainActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("data", new String(payload)));
		}
	}
}
