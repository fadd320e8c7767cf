/*
 * Read-only title-and-link pair for one tip shown on the product page.
 */
package com.obveRia.model;

/**
 * 商品页的提示说明
 */
public class TipInfo extends MyBaseModle {

	private String title;
	private String link;

	public String getTitle() {
		return title;
	}

	public String getLink() {
		return link;
	}
}
