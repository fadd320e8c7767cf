/*
 * One segment of a product's picture-and-text detail. The content, width and height are all kept
 * as strings, so nothing here checks that the sizes are numbers or matches them to contentType.
 */
package com.obveRia.model;

/**
 * 商品图文详情的一段；contentType：1图片 2文字
 */
public class ProductDetailInfo extends MyBaseModle {

	private String contentType;
	private String content;
	private String width;
	private String height;

	public String getContentType() {
		return contentType;
	}

	public String getContent() {
		return content;
	}

	public String getWidth() {
		return width;
	}

	public String getHeight() {
		return height;
	}
}
