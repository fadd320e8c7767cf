/*
 * Holds a running activity card shaped like LaterInfo but counting toward the end. endSecond is
 * its only settable field, so the client can store a recomputed remaining time; it is a string,
 * e.g. "3600" for one hour left.
 */
package com.obveRia.model;

import java.util.List;

/**
 * 正在进行的活动；endSecond为距结束的秒数
 */
public class NowInfo extends MyBaseModle {

	private String id;
	private String type;
	private String commonActivitiesName;
	private String image;
	private String leftDesc;
	private String rightDesc;
	private String flagImage;
	private String endSecond;
	/**
	 * A raw string status; this class gives it no fixed meaning.
	 */
	private String status;
	private List<String> laberList;

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getCommonActivitiesName() {
		return commonActivitiesName;
	}

	public String getImage() {
		return image;
	}

	public String getLeftDesc() {
		return leftDesc;
	}

	public String getRightDesc() {
		return rightDesc;
	}

	public String getFlagImage() {
		return flagImage;
	}

	public String getEndSecond() {
		return endSecond;
	}

	public void setEndSecond(String endSecond) {
		this.endSecond = endSecond;
	}

	public String getStatus() {
		return status;
	}

	public List<String> getLaberList() {
		return laberList;
	}
}
