/*
 * Read-only summary of a product's facts: brand, specification, origin, storage, dates, audience,
 * usage, tip, delivery and service. Every value is a plain String, so it reaches the page without
 * parsing. There are no setters, so a value that was never filled stays null and its getter
 * returns null.
 */
package com.obveRia.model;

/**
 * 商品概要
 */
public class ProductSummaryInfo extends MyBaseModle {

	private String brand;
	private String specification;
	private String placeOfOrigin;
	private String storageMethod;
	/**
	 * Dates and periods are text, not date types, so whatever format the source gives is kept as
	 * is.
	 */
	private String manufacturerDate;
	private String durabilityPeriod;
	private String peopleFor;
	private String foodMethod;
	private String useMethod;
	private String tip;
	private String deliveryInfo;
	private String serviceInfo;

	public String getBrand() {
		return brand;
	}

	public String getSpecification() {
		return specification;
	}

	public String getPlaceOfOrigin() {
		return placeOfOrigin;
	}

	public String getStorageMethod() {
		return storageMethod;
	}

	public String getManufacturerDate() {
		return manufacturerDate;
	}

	public String getDurabilityPeriod() {
		return durabilityPeriod;
	}

	public String getPeopleFor() {
		return peopleFor;
	}

	public String getFoodMethod() {
		return foodMethod;
	}

	public String getUseMethod() {
		return useMethod;
	}

	public String getTip() {
		return tip;
	}

	public String getDeliveryInfo() {
		return deliveryInfo;
	}

	public String getServiceInfo() {
		return serviceInfo;
	}
}
