/*
 * Pairs a content text with a CouponInfor. Only the two-argument constructor assigns them; the
 * no-argument constructor leaves both null. getCoupon returns the detail field.
 */
package com.obveRia.model;

/**
 * 兑换券默认内容
 */
public class DefaultCoupon extends MyBaseModle {
    private String content;
    private CouponInfor detail;

    public DefaultCoupon() {

    }

    public DefaultCoupon(String content, CouponInfor detail) {
        this.content = content;
        this.detail = detail;
    }

    public String getContent() {
        return content;
    }

    public CouponInfor getCoupon() {
        return detail;
    }
}
