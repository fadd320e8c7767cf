/*
 * Copies the stored bean's title and URL, joined by a line break, to the clipboard. Nothing
 * happens until setShareBean has stored a bean.
 */
package com.obveRia.util.shareUtil;

import android.app.Activity;

import com.obveRia.util.PhoneUtil;

/**
 * 复制链接：把标题和链接复制到剪贴板
 */
public class CopyShare {

	private static ShareBean shareBean;

	public static void setShareBean(ShareBean bean) {
		shareBean = bean;
	}

	/** 复制后提示"链接已复制" */
	public static void share(Activity activity) {
		ShareBean bean = shareBean;
		if (bean != null) {
			String text = ShareManager.join(bean.getTitle(), bean.getUrl());
			PhoneUtil.copy(text, activity, "链接已复制");
		}
	}
}
