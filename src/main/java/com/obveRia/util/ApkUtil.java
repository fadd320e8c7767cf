/*
 * Static helpers that give a stable device id, end the app and check whether the app's process is
 * in the foreground. The device id is ANDROID_ID when available; otherwise one random id is kept
 * in the private "device" preferences, so later calls return the same value.
 */
package com.obveRia.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.List;
import java.util.UUID;

/**
 * 应用与设备信息
 */
public class ApkUtil {

	private static final String PREFS = "device";
	private static final String KEY_ID = "uniqueId";

	/**
	 * 设备唯一标识（临时购物车、组团等用）：ANDROID_ID，取不到时用首次生成并保存的UUID。可在后台线程调用
	 */
	public static synchronized String getUniqueID(Context context) {
		// ANDROID_ID is preferred; the stored id is used only when ANDROID_ID is empty.
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (!StringUtils.isEmpty(id)) {
			return id;
		}
		// The application context keeps the preferences lookup independent of the caller's
		// lifetime.
		SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		id = prefs.getString(KEY_ID, null);
		// The method is synchronized on the class and commit writes before it returns, so a second
		// caller reads the saved id instead of generating another.
		if (id == null) {
			// With the hyphens removed, the id is 32 hexadecimal characters.
			id = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(KEY_ID, id).commit();
		}
		return id;
	}

	/** 退出应用：结束当前页面并结束进程 */
	public static void closeApp(Context context) {
		// Only an Activity is finished; for any context, the whole process then ends.
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/** 本应用是否在前台 */
	public static boolean isRunningForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		// A null process list counts as not in the foreground.
		if (processes == null) {
			return false;
		}
		String packageName = context.getPackageName();
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			// Only the process named exactly like the package decides the answer; the first match
			// returns.
			if (info.processName.equals(packageName)) {
				return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}
}
