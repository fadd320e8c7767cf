/*
 * Holds a read-only product entry whose prices come as low and high strings; leftOrRight is the
 * only field with a setter and the only non-string field.
 */
package com.obveRia.model;

/**
 * 活动商品（品牌页、商城列表）；type：1开团中 2机会 3即将开始 4已结束
 */
public class ActivitiesProductInfo extends MyBaseModle {

	private String productId;
	private String productType;
	private String image;
	private String name;
	private String lowPrice;
	private String highPrice;
	/**
	 * A status code kept as a string, so compare it with string literals.
	 */
	private String type;
	private String sellingPoint;
	private int leftOrRight;

	public String getProductId() {
		return productId;
	}

	public String getProductType() {
		return productType;
	}

	public String getImage() {
		return image;
	}

	public String getName() {
		return name;
	}

	public String getLowPrice() {
		return lowPrice;
	}

	public String getHighPrice() {
		return highPrice;
	}

	public String getType() {
		return type;
	}

	public String getSellingPoint() {
		return sellingPoint;
	}

	public void setLeftOrRight(int leftOrRight) {
		this.leftOrRight = leftOrRight;
	}
}
