// Stand-in for the Umeng update SDK: every check finds no update.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	/** Status reported when there is no newer version. */
	private static final int NO_UPDATE = 1;

	private static UmengUpdateListener listener;

	/**
	 * Ignored; in the real agent, false stops its own update dialog.
	 */
	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	/** Answers the set listener later on the main thread, as a network check would. */
	public static void update(Context context) {
		final UmengUpdateListener l = listener;
		if (l == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onUpdateReturned(NO_UPDATE, null);
			}
		});
	}

	/** Shows nothing when there is no update. */
	public static void showUpdateDialog(Context context, UpdateResponse response) {
	}
}
