/*
 * Shares to WeChat Moments from one of two static beans. share sends the title, content and bean
 * URL. shareGroupon sends the groupon bean's title and content with the link the caller passes.
 * Both do nothing until the matching setter has stored a bean.
 */
package com.obveRia.util.shareUtil;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

/**
 * 分享到微信朋友圈；组团邀请另有一份数据，链接在分享时给出
 */
public class ShareFriend {

	private static ShareBean shareBean;
	private static ShareBean grouponShareBean;

	public static void setShareBean(ShareBean bean) {
		shareBean = bean;
	}

	public static void setGrouponShareBean(ShareBean bean) {
		grouponShareBean = bean;
	}

	/** 分享标题、内容和链接 */
	public static void share(Activity activity, SnsPostListener listener) {
		// The static field is read once into a local, so a setter running in between can't swap
		// the bean between the null check and its use.
		ShareBean bean = shareBean;
		if (bean != null) {
			String text = ShareManager.join(bean.getTitle(), bean.getContent(), bean.getUrl());
			ShareManager.postShare(activity, SHARE_MEDIA.WEIXIN_CIRCLE, bean, text, listener);
		}
	}

	/** 分享组团邀请，shareUrl为组团链接 */
	public static void shareGroupon(Activity activity, String shareUrl, SnsPostListener listener) {
		ShareBean bean = grouponShareBean;
		if (bean != null) {
			String text = ShareManager.join(bean.getTitle(), bean.getContent(), shareUrl);
			ShareManager.postShare(activity, SHARE_MEDIA.WEIXIN_CIRCLE, bean, text, listener);
		}
	}
}
