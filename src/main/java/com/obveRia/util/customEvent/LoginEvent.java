/*
 * Stores customEventLogin as true in GlobalMapManager before opening LoginActivity, so the flag is
 * already set when the login screen starts.
 */
package com.obveRia.util.customEvent;

import android.content.Intent;

import com.obveRia.activity.BaseActivity;
import com.obveRia.activity.LoginActivity;
import com.obveRia.util.GlobalMapManager;

/**
 * 登录事件
 */
public class LoginEvent extends CustomEvent {

	/**
	 * This key uses the alert prefix, so the bare redirect key of ClosePageEvent is not contained
	 * in it.
	 */
	private String loginUrl = "xkj://alert/account/login";
	private BaseActivity baseActivity;

	public LoginEvent(BaseActivity baseActivity) {
		setKey(loginUrl);
		this.baseActivity = baseActivity;
	}

	@Override
	public void executeEvent() {
		GlobalMapManager.putData("customEventLogin", true);
		Intent intent = new Intent(baseActivity, LoginActivity.class);
		baseActivity.startActivity(intent);
	}
}
