/*
 * Holds a province or city entry; the no-arg constructor leaves every field null, and the
 * three-arg one sets all three for entries built in code.
 */
package com.obveRia.model;

/**
 * 省份或城市（省份的provinceId为空）
 */
public class CityInfo extends MyBaseModle {

	private String id;
	private String name;
	private String provinceId;

	public CityInfo() {
	}

	public CityInfo(String id, String name, String provinceId) {
		this.id = id;
		this.name = name;
		this.provinceId = provinceId;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getProvinceId() {
		return provinceId;
	}
}
