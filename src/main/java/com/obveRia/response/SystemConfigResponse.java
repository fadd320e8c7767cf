/*
 * Carries server-side switches as strings: WeChat pay display, a WeChat ID, latest-version-only
 * support, the nationwide update pop-up, registration coupon display, the ad pop-up and the ad
 * image version. Each has a plain getter and setter with no parsing or default, so an unset field
 * reads as null. Callers choose their own fallback.
 */
package com.obveRia.response;

/**
 * 来自系统的开关设置
 *
 */
public class SystemConfigResponse extends ModelResponse {

	/**
	 * 是否显示微信支付
	 */
	String isDisplayWeixinPay;

	/**
	 * 隽爱卡专用多啥啥微信号
	 */
	String gegeWeixin;

	/**
	 * 是否只支持最新版本
	 */
	String supportLastVersion;

	/**
	 * 是否弹全国更新
	 */
	String isUpdateNationwide;

	/**
	 * 是否显示注册优惠券
	 */
	String isRegisterCoupon;

	/**
	 * 是否推弹窗
	 */
	String isPopupAd;

	/**
	 * 弹窗图片版本号
	 */
	String popupAdVersion;

	public String getIsDisplayWeixinPay() {
		return isDisplayWeixinPay;
	}

	public void setIsDisplayWeixinPay(String isDisplayWeixinPay) {
		this.isDisplayWeixinPay = isDisplayWeixinPay;
	}

	public String getGegeWeixin() {
		return gegeWeixin;
	}

	public void setGegeWeixin(String gegeWeixin) {
		this.gegeWeixin = gegeWeixin;
	}

	public String getSupportLastVersion() {
		return supportLastVersion;
	}

	public void setSupportLastVersion(String supportLastVersion) {
		this.supportLastVersion = supportLastVersion;
	}

	public String getIsUpdateNationwide() {
		return isUpdateNationwide;
	}

	public void setIsUpdateNationwide(String isUpdateNationwide) {
		this.isUpdateNationwide = isUpdateNationwide;
	}

	public String getIsRegisterCoupon() {
		return isRegisterCoupon;
	}

	public void setIsRegisterCoupon(String isRegisterCoupon) {
		this.isRegisterCoupon = isRegisterCoupon;
	}

	public String getIsPopupAd() {
		return isPopupAd;
	}

	public void setIsPopupAd(String isPopupAd) {
		this.isPopupAd = isPopupAd;
	}

	/**
	 * popupAdVersion is text. equals against a saved version detects a change, but deciding which
	 * version is newer needs a numeric parse, since "10" sorts before "9" as a string.
	 */
	public String getPopupAdVersion() {
		return popupAdVersion;
	}

	public void setPopupAdVersion(String popupAdVersion) {
		this.popupAdVersion = popupAdVersion;
	}
}
