/*
 * A mutable carrier for order results. It holds the order id list, total and real price, the
 * coupon and point amounts, and flags for detail view and merged order. Every value comes from its
 * setter, and none is computed from another: realPrice is stored as given and not derived from
 * totalPrice minus couponPrice and scorePrice. Defaults are 0.0 for the amounts, false for the
 * flags and null for the list.
 */
package com.obveRia.model;

import java.util.List;

/**
 * 订单参数,用于订单列表或者详情下订单时，需要文返回的参数
 */
public class OrderResultParameters extends MyBaseModle {
    /**
     * The setter stores the caller's list reference, and later changes to that list show through
     * the getter.
     */
    private List<String> orderIdList;
    /**
     * Amounts are float, so decimal prices are approximate; 0.1f, for example, is held as about
     * 0.100000001. Sums of several amounts can drift by such small fractions.
     */
    private float totalPrice;
    private float realPrice;
    private boolean isDetail;
    private boolean isMerge;//是否是合并订单
    private float couponPrice;//使用优惠券的金额
    private float scorePrice;//使用积分的金额

    public List<String> getOrderIdList() {
        return orderIdList;
    }

    public void setOrderIdList(List<String> orderIdList) {
        this.orderIdList = orderIdList;
    }

    public float getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(float totalPrice) {
        this.totalPrice = totalPrice;
    }

    public boolean isDetail() {
        return isDetail;
    }

    public void setDetail(boolean isDetail) {
        this.isDetail = isDetail;
    }

    public float getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(float realPrice) {
        this.realPrice = realPrice;
    }

    public boolean isMerge() {
        return isMerge;
    }

    public void setMerge(boolean isMerge) {
        this.isMerge = isMerge;
    }

    public float getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(float couponPrice) {
        this.couponPrice = couponPrice;
    }

    public float getScorePrice() {
        return scorePrice;
    }

    public void setScorePrice(float scorePrice) {
        this.scorePrice = scorePrice;
    }
}
