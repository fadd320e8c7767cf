/*
 * A coupon record whose data fields are all strings and have getters only. getTypeHint and
 * getCouponType build display text from type, thresholdPrice and reducePrice. For example, type
 * "1" with threshold "100" and reduce "10" gives "满100减10" and "满100元使用", while any other type
 * with reduce "10" gives "立减10" and "现金券". Two booleans, isSelect and isAvaiablePay, are set by
 * callers and are never derived from the data fields.
 */
package com.obveRia.model;

/**
 * 优惠券详细类
 */
public class CouponInfor extends MyBaseModle {
    private String id;// 优惠券ID
    private String type;        // @1:满减券；2:现金券
    private String startTime;   // 开始使用时间
    private String endTime;// 结束使用时间
    private String thresholdPrice;// 满减阀值
    private String reducePrice;// 满减减price、现金券的面值
    private String isAvailable;// @是否可用(0-不可用，1-可用)
    private String scope;// @优惠券使用的范围(0-全平台,1-商家？)

    /**
     * Selection state is changed only through setSelect and starts false.
     */
    private boolean isSelect;

    /**
     * 判断是否可用支付
     */
    private boolean isAvaiablePay;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getThresholdPrice() {
        return thresholdPrice;
    }

    public String getReducePrice() {
        return reducePrice;
    }

    public String getIsAvailable() {
        return isAvailable;
    }

    public String getScope() {
        return scope;
    }

    public boolean isAvaiablePay() {
        return isAvaiablePay;
    }

    public void setAvaiablePay(boolean isAvaiablePay) {
        this.isAvaiablePay = isAvaiablePay;
    }

    public String getTypeHint() {
        String couponTypeHint = "";
        // Only the exact string "1" selects the threshold wording, and every other value falls to
        // the cash wording. A null type throws NullPointerException here, and the same holds in
        // getCouponType.
        boolean isThreshold = getType().equals("1");
        if (isThreshold) {
            // The prices are joined as text without formatting, so "100.0" appears as "满100.0减10".
            couponTypeHint = "满" + getThresholdPrice() + "减" + getReducePrice();
        } else {
            couponTypeHint = "立减" + getReducePrice();
        }

        return couponTypeHint;
    }

    public String getCouponType() {
        String couponType = "";
        boolean isThreshold = getType().equals("1");//满减券
        if (isThreshold) {
            couponType = "满" + getThresholdPrice() + "元使用";
        } else {
            couponType = "现金券";
        }

        return couponType;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
