/*
 * Holds an upcoming activity card. startSecond and isCollect are the only fields with setters, so
 * the client can store a new remaining time or favorite state without a new request. Both are
 * strings, so callers parse them before arithmetic or comparison.
 */
package com.obveRia.model;

import java.util.List;

/**
 * 即将开始的活动；startSecond为距开始的秒数
 */
public class LaterInfo extends MyBaseModle {

	private String id;
	private String type;
	private String commonActivitiesName;
	private String saleId;
	private String image;
	private String leftDesc;
	private String rightDesc;
	private String flagImage;
	/**
	 * A whole-second count as text, e.g. "90" is a minute and a half before the start.
	 */
	private String startSecond;
	private List<String> laberList;
	/**
	 * A string flag; its values are compared as text, not booleans.
	 */
	private String isCollect;
	private String saleTimeType;

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getCommonActivitiesName() {
		return commonActivitiesName;
	}

	public String getSaleId() {
		return saleId;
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

	public String getStartSecond() {
		return startSecond;
	}

	public void setStartSecond(String startSecond) {
		this.startSecond = startSecond;
	}

	public List<String> getLaberList() {
		return laberList;
	}

	public String getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(String isCollect) {
		this.isCollect = isCollect;
	}

	public String getSaleTimeType() {
		return saleTimeType;
	}
}
