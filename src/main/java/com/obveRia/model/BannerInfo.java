/*
 * Holds a read-only banner model with id, type, image and commonActivitiesName, all plain strings.
 */
package com.obveRia.model;

/**
 * 首页/活动页横幅
 */
public class BannerInfo extends MyBaseModle {

	private String id;
	private String type;
	private String image;
	private String commonActivitiesName;

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getImage() {
		return image;
	}

	public String getCommonActivitiesName() {
		return commonActivitiesName;
	}
}
