/*
 * Keeps the screen on and bright through one wake lock per instance. acquireWakeLock does nothing
 * while a lock is stored. releaseWakeLock releases the lock if held and forgets it, so the next
 * acquire creates a new one.
 */
package com.obveRia.util;

import android.content.Context;
import android.os.PowerManager;

/**
 * 付款时保持屏幕常亮（需要WAKE_LOCK权限）
 */
public class WakeLockUtil {

	private PowerManager.WakeLock wakeLock;

	@SuppressWarnings("deprecation")
	public void acquireWakeLock(Context context) {
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
					WakeLockUtil.class.getName());
			wakeLock.acquire();
		}
	}

	public void releaseWakeLock() {
		if (wakeLock != null) {
			if (wakeLock.isHeld()) {
				wakeLock.release();
			}
			wakeLock = null;
		}
	}
}
