/*
 * Immutable share data for one platform. Only the first image URL is ever exposed.
 */
package com.obveRia.util.shareUtil;

import java.util.List;

/**
 * 一个分享平台的分享数据：标题、链接、内容、图片
 */
public class ShareBean {

	private final String title;
	private final String url;
	private final String content;
	private final List<String> imageUrls;

	public ShareBean(String title, String url, String content, List<String> imageUrls) {
		this.title = title;
		this.url = url;
		this.content = content;
		this.imageUrls = imageUrls;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getContent() {
		return content;
	}

	/** 第一张图片，没有时为null */
	public String getImageUrl() {
		// A null or empty list gives null.
		return imageUrls == null || imageUrls.isEmpty() ? null : imageUrls.get(0);
	}
}
