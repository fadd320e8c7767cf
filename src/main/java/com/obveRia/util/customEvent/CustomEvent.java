/*
 * Base for URL-triggered actions: a subclass sets its key in its constructor, isContainKey checks
 * whether a URL contains it, and executeEvent performs the action.
 */
package com.obveRia.util.customEvent;

import android.text.TextUtils;

/**
 * 自定义点击事件父类
 */
public abstract class CustomEvent {

	private String key;

	/**
	 * Returns false when either the key or the URL is null or empty.
	 */
	public final boolean isContainKey(String url) {
		if (TextUtils.isEmpty(key)) {
			return false;
		}
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		if (url.contains(key)) {
			return true;
		}
		return false;
	}

	public final void setKey(String key) {
		this.key = key;
	}

	public abstract void executeEvent();
}
