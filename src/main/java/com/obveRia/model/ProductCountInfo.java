/*
 * Read-only record of one product with too little stock; id, name and count are all strings, and
 * there are no setters.
 */
package com.obveRia.model;

/**
 * 库存不足的商品
 */
public class ProductCountInfo extends MyBaseModle {

	private String productId;
	private String name;
	private String count;

	public String getProductId() {
		return productId;
	}

	public String getName() {
		return name;
	}

	public String getCount() {
		return count;
	}
}
