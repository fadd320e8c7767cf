// Stand-in for the Getui push SDK: no push service, so there is no client id.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

	private static final PushManager INSTANCE = new PushManager();

	public static PushManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Always null; the real Getui returns the registered client id.
	 */
	public String getClientid(Context context) {
		return null;
	}
}
