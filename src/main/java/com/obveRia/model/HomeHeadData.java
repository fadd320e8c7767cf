/*
 * Holds the home page top data: theme and hot-sale lists, two detail lists typed as List of
 * Object, the current-sale and presale lists, and a start position. Each setter stores the
 * caller's list reference, and each getter returns it, so changes made on either side are shared.
 * Every list stays null until its setter is called.
 */
package com.obveRia.model;

import java.util.List;

/**
 *  
 * 首页顶部数据
 * 
 */
public class HomeHeadData {

	private List<ThemeSimpleInfo> themeList;
	private List<HotSaleInfo> hotList;
	/**
	 * Elements are typed as Object, so the two detail lists can hold mixed types, and a reader
	 * must check each element before casting.
	 */
	private List<Object> nowDetailList;
	private List<Object> laterDetailList;
	private List<NowInfo> nowSaleList;
	private List<LaterInfo> presaleList;
	/**
	 * This is an int field, so it reads 0 until setStartPosition is called. The class itself never
	 * uses it.
	 */
	private int startPosition;

	public List<ThemeSimpleInfo> getThemeList() {
		return themeList;
	}

	public void setThemeList(List<ThemeSimpleInfo> themeList) {
		this.themeList = themeList;
	}

	public List<HotSaleInfo> getHotList() {
		return hotList;
	}

	public void setHotList(List<HotSaleInfo> hotList) {
		this.hotList = hotList;
	}

	public List<Object> getNowDetailList() {
		return nowDetailList;
	}

	public void setNowDetailList(List<Object> nowDetailList) {
		this.nowDetailList = nowDetailList;
	}

	public List<Object> getLaterDetailList() {
		return laterDetailList;
	}

	public void setLaterDetailList(List<Object> laterDetailList) {
		this.laterDetailList = laterDetailList;
	}

	public int getStartPosition() {
		return startPosition;
	}

	public void setStartPosition(int startPosition) {
		this.startPosition = startPosition;
	}

	public List<NowInfo> getNowSaleList() {
		return nowSaleList;
	}

	public void setNowSaleList(List<NowInfo> nowSaleList) {
		this.nowSaleList = nowSaleList;
	}

	public List<LaterInfo> getPresaleList() {
		return presaleList;
	}

	public void setPresaleList(List<LaterInfo> presaleList) {
		this.presaleList = presaleList;
	}
}
