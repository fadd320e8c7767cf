/*
 * Finishes the held activity on a matching URL; its bare redirect key is also contained in every
 * longer redirect URL the other events use.
 */
package com.obveRia.util.customEvent;

import com.obveRia.activity.BaseActivity;

/**
 * 关闭页面
 */
public class ClosePageEvent extends CustomEvent {

	private String closeUrl = "xkj://redirect";
	private BaseActivity baseActivity;

	public ClosePageEvent(BaseActivity baseActivity) {
		setKey(closeUrl);
		this.baseActivity = baseActivity;
	}

	@Override
	public void executeEvent() {
		baseActivity.finish();
	}
}
