/*
 * Top-level category holding only id and name; it has the same fields as TopCateInfo minus the
 * image.
 */
package com.obveRia.model;

/**
 * 一级分类简要信息
 */
public class TopCateSimpleInfo extends MyBaseModle {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
