/*
 * Screen metrics: dp-to-px conversion and screen width in pixels.
 */
package com.obveRia.util;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class ScreenUtils {

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, which gives 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/** 屏幕宽度（像素） */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
