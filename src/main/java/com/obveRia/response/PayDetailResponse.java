/*
 * Carries a payment's details: order number, operate time, pay channel, success flag, end seconds,
 * back-point factor, used points, and coupon id and price. Every value is stored as a string. Only
 * getShoppingBackPointFactor converts its value, turning it into a float with a default.
 */
package com.obveRia.response;

import android.text.TextUtils;

/**
 * 支付详情返回数据
 *
 */

public class PayDetailResponse extends ModelResponse {
	/**
	 * 订单号
	 */
	String orderNumber;
	/**
	 * 操作时间
	 */
	String operateTime;
	/**
	 * 支付渠道
	 */
	String payChannel;
	/**
	 * 是否成功
	 */
	String isSuccees;
	/**
	 * 总共秒数
	 */
	String endSecond;

	/**
	 * 购物返点倍率
	 */
	private String shoppingBackPointFactor;

	/**
	 * 使用积分
	 */
	private String usedPoint;

	/**
	 * 优惠券id
	 */
	private String couponId;

	/**
	 * 优惠券价格
	 */
	private String couponPrice;

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public String getOperateTime() {
		return operateTime;
	}

	public void setOperateTime(String operateTime) {
		this.operateTime = operateTime;
	}

	public String getPayChannel() {
		return payChannel;
	}

	public void setPayChannel(String payChannel) {
		this.payChannel = payChannel;
	}

	public String getIsSuccees() {
		return isSuccees;
	}

	public void setIsSuccees(String isSuccees) {
		this.isSuccees = isSuccees;
	}

	public String getEndSecond() {
		return endSecond;
	}

	public void setEndSecond(String endSecond) {
		this.endSecond = endSecond;
	}

	/**
	 * Returns 1.0f when the text is null or empty. It also returns 1.0f when Float.valueOf throws,
	 * after printing the stack trace. Examples: "1.5" gives 1.5f, "" gives 1.0f and "abc" gives
	 * 1.0f.
	 */
	public float getShoppingBackPointFactor() {
		float shoppingBackPointFactor = 1.0f;
		if (!TextUtils.isEmpty(this.shoppingBackPointFactor)) {
			try {
				shoppingBackPointFactor = Float.valueOf(this.shoppingBackPointFactor);
			} catch (Exception e) {
				shoppingBackPointFactor = 1.0f;
				e.printStackTrace();
			}
		}

		return shoppingBackPointFactor;
	}

	public String getUsedPoint() {
		return usedPoint;
	}

	public String getCouponId() {
		return couponId;
	}

	public String getCouponPrice() {
		return couponPrice;
	}
}
