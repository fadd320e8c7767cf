/*
 * Holds a mutable address record with a getter and setter for every field, so one instance can be
 * filled from a response or built and edited on the client. Region fields hold ids, not display
 * names, so showing them needs a lookup.
 */
package com.obveRia.model;

/**
 * 收货地址；province、city、district为地区id
 */
public class AddressInfo extends MyBaseModle {

	/**
	 * Has a setter so a record can be given its id after creation.
	 */
	private String addressId;
	private String name;
	private String mobile;
	private String province;
	private String city;
	private String district;
	private String detail;
	private String cardID;

	public String getAddressId() {
		return addressId;
	}

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getDetail() {
		return detail;
	}

	public String getCardID() {
		return cardID;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setCardID(String cardID) {
		this.cardID = cardID;
	}
}
