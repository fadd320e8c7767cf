// Stand-in for the Umeng social SDK: no platform can be reached, so the share content is not kept and every share fails.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

public class UMSocialService {

	/** Status code of a share that could not be sent. */
	private static final int NOT_SENT = -1;

	private final SocializeConfig config = new SocializeConfig();
	private final SocializeEntity entity = new SocializeEntity();

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareContent(String content) {
	}

	/** imageUrl: the picture shared with the content. */
	public void setShareMedia(String imageUrl) {
	}

	/** Shares the content set before to platform; the listener hears the start and a failed end. */
	public void postShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
		if (listener == null) {
			return;
		}
		// Both callbacks run before postShare returns, whereas the real service reports the end
		// later, once the platform answers.
		listener.onStart();
		listener.onComplete(platform, NOT_SENT, entity);
	}
}
