// Stand-in for the Umeng social SDK: share listeners.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {

	public interface SnsPostListener {

		void onStart();

		/** stCode 200 means the share was sent. */
		void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity);
	}
}
