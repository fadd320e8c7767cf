/*
 * Holds a district linked to its city by cityId; the no-arg constructor leaves fields null, and
 * the other one sets all three.
 */
package com.obveRia.model;

/**
 * 地区
 */
public class DistrictInfo extends MyBaseModle {

	private String id;
	private String name;
	private String cityId;

	public DistrictInfo() {
	}

	public DistrictInfo(String id, String name, String cityId) {
		this.id = id;
		this.name = name;
		this.cityId = cityId;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getCityId() {
		return cityId;
	}
}
