/*
 * Holds a custom-activity share flag in GlobalMapManager and the common send path. The platform
 * classes build their text with join and pass it, with their bean, to postShare.
 */
package com.obveRia.util.shareUtil;

import android.app.Activity;

import com.obveRia.util.GlobalMapManager;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

/**
 * 分享：自定义活动的分享标记（存在GlobalMapManager的"customShare"，由活动页检查后移除），
 * 以及各平台共用的发送
 */
public class ShareManager {

	private static final String CUSTOM_SHARE_KEY = "customShare";

	/** 记下自定义活动开始了分享 */
	public static void startCustomActivityShare() {
		GlobalMapManager.putData(CUSTOM_SHARE_KEY, Boolean.TRUE);
	}

	/** 自定义活动是否分享过 */
	public static boolean checkCustomActivityShare() {
		// Boolean.TRUE.equals gives false when the key is missing or holds anything but TRUE.
		return Boolean.TRUE.equals(GlobalMapManager.getData(CUSTOM_SHARE_KEY));
	}

	/** 用友盟分享服务把text和bean的图片发到platform；bean为null（未设置数据）时不分享 */
	static void postShare(Activity activity, SHARE_MEDIA platform, ShareBean bean, String text,
			SnsPostListener listener) {
		if (bean == null) {
			return;
		}
		UMSocialService service = UMServiceFactory.getUMSocialService("com.umeng.share");
		service.setShareContent(text);
		// Only the bean's first image goes out, or null when it has none.
		service.setShareMedia(bean.getImageUrl());
		service.postShare(activity, platform, listener);
	}

	/** 非空的部分依次换行拼接 */
	static String join(String... parts) {
		StringBuilder text = new StringBuilder();
		for (String part : parts) {
			// Null or empty parts are skipped, and a newline goes only between kept parts:
			// join("T", null, "u") gives "T\nu", and all-empty input gives "".
			if (part != null && part.length() > 0) {
				if (text.length() > 0) {
					text.append('\n');
				}
				text.append(part);
			}
		}
		return text.toString();
	}
}
