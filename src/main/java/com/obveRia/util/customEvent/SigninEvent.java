/*
 * Opens SignInActivity with a backTag extra of -1 when a URL containing the signIn key is matched.
 */
package com.obveRia.util.customEvent;

import android.content.Intent;

import com.obveRia.activity.BaseActivity;
import com.obveRia.activity.SignInActivity;

/**
 * 签到
 */
public class SigninEvent extends CustomEvent {

	private String signinUrl = "xkj://redirect/account/signIn";
	private BaseActivity baseActivity;

	public SigninEvent(BaseActivity baseActivity) {
		setKey(signinUrl);
		this.baseActivity = baseActivity;
	}

	@Override
	public void executeEvent() {
		Intent intent = new Intent(baseActivity, SignInActivity.class);
		int backTag = -1;
		// backTag is put as an int extra, so the receiving side must read it with getIntExtra.
		intent.putExtra("backTag", backTag);
		baseActivity.startActivity(intent);
	}

}
