/*
 * A first-level invited partner record: mobile, time, totalFather, totalSelf and image as strings.
 * It has getters only.
 */
package com.obveRia.model;

/**
 *	我的已邀请伙伴接口 （一级合伙人）
 */
public class InvitedPartner extends MyBaseModle {
	
	private String mobile;
	private String time;
	private String totalFather;
	private String totalSelf;
	private String image;

	/**
	 * Returns the image field, since the class has no getImage.
	 */
	public String getUrl() {
		return image;
	}

	public String getMobile() {
		return mobile;
	}

	public String getTime() {
		return time;
	}

	public String getTotalFather() {
		return totalFather;
	}

	public String getTotalSelf() {
		return totalSelf;
	}
}
