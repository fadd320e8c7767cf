package com.obveRia.util.shareUtil;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

/**
 * 分享到新浪微博
 */
public class ShareSina {

	private static ShareBean shareBean;

	public static void setShareBean(ShareBean bean) {
		shareBean = bean;
	}

	/** 微博只发一段文字：标题（调用方已在标题后带上链接）和内容 */
	public static void share(Activity activity, SnsPostListener listener) {
		ShareBean bean = shareBean;
		if (bean != null) {
			String text = ShareManager.join(bean.getTitle(), bean.getContent());
			ShareManager.postShare(activity, SHARE_MEDIA.SINA, bean, text, listener);
		}
	}
}
