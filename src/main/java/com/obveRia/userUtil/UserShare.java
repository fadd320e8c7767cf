/*
 * Reads and writes the avatar URL under a single key in the private "user" preferences file.
 */
package com.obveRia.userUtil;

import android.content.Context;

import com.obveRia.activity.BaseActivity;

/**
 * 保存在本地的用户信息（头像地址）
 */
public class UserShare {

	private static final String PREFS = "user";
	private static final String KEY_HEAD = "headImage";

	/** 保存的头像地址，没有时为null */
	public static String getHead(BaseActivity activity) {
		return activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_HEAD, null);
	}

	public static void saveHead(BaseActivity activity, String imageUrl) {
		// commit writes before it returns, so a following getHead sees the new URL; a null URL
		// removes the entry.
		activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_HEAD, imageUrl).commit();
	}
}
