package com.obveRia.util.shareUtil;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

/**
 * 分享到QQ
 */
public class ShareQQ {

	private static ShareBean shareBean;

	public static void setShareBean(ShareBean bean) {
		shareBean = bean;
	}

	/** 分享标题、内容和链接 */
	public static void share(Activity activity, SnsPostListener listener) {
		ShareBean bean = shareBean;
		if (bean != null) {
			String text = ShareManager.join(bean.getTitle(), bean.getContent(), bean.getUrl());
			ShareManager.postShare(activity, SHARE_MEDIA.QQ, bean, text, listener);
		}
	}
}
