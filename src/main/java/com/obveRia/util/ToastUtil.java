/*
 * Shows a short toast from a string or a string resource, and does nothing when the context is
 * null.
 */
package com.obveRia.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示
 */
public class ToastUtil {

	public static void showToast(Context context, String msg) {
		// Fragment已离开页面时getActivity()为null，不再提示
		if (context == null) {
			return;
		}
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId) {
		// Same null guard as the string version.
		if (context == null) {
			return;
		}
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
