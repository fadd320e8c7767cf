/*
 * Read-only top-level category with id, display name and image, all held as strings.
 */
package com.obveRia.model;

/**
 * 一级分类
 */
public class TopCateInfo extends MyBaseModle {

	private String id;
	private String name;
	private String image;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}
}
