/*
 * Holds a read-only activity or banner entry with id, name, image and a type string that
 * CustomActivityActivity.open receives together with id and name.
 */
package com.obveRia.model;

/**
 * 商城活动/横幅（图片点击后按type跳转）
 */
public class ActInfo extends MyBaseModle {

	private String id;
	private String name;
	private String image;
	private String type;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public String getType() {
		return type;
	}
}
