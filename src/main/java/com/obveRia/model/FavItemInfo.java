/*
 * Holds a favorite entry whose fields are mostly read-only strings, while second and isNow have
 * setters so the client can update them in place.
 */
package com.obveRia.model;

/**
 * 收藏项；type：1商品 2品牌 3线上商品；isNow由客户端标记
 */
public class FavItemInfo extends MyBaseModle {

	private String type;
	private String id;
	private String name;
	private String saleId;
	private String image;
	private String status;
	private String highPrice;
	private String lowPrice;
	private String desc;
	/**
	 * Kept as a string; callers convert it before any arithmetic and write it back as text.
	 */
	private String second;
	/**
	 * A primitive that defaults to false until the client sets it.
	 */
	private boolean isNow;

	public String getType() {
		return type;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getSaleId() {
		return saleId;
	}

	public String getImage() {
		return image;
	}

	public String getStatus() {
		return status;
	}

	public String getHighPrice() {
		return highPrice;
	}

	public String getLowPrice() {
		return lowPrice;
	}

	public String getDesc() {
		return desc;
	}

	public String getSecond() {
		return second;
	}

	public void setSecond(String second) {
		this.second = second;
	}

	public boolean getIsNow() {
		return isNow;
	}

	public void setIsNow(boolean isNow) {
		this.isNow = isNow;
	}
}
