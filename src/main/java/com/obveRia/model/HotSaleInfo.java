/*
 * Holds a read-only popularity list entry; type decides whether id names a product or a mall
 * category, and price arrives as a string.
 */
package com.obveRia.model;

/**
 * 人气榜商品；type：1商品 2商城分类
 */
public class HotSaleInfo extends MyBaseModle {

	private String id;
	private String type;
	private String image;
	private String title;
	private String price;

	public HotSaleInfo() {
	}

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getImage() {
		return image;
	}

	public String getTitle() {
		return title;
	}

	public String getPrice() {
		return price;
	}
}
