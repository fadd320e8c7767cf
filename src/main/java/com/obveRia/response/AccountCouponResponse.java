/*
 * Holds a response's coupon list in one field, which is returned exactly as set and is null until
 * set.
 */
package com.obveRia.response;

import com.obveRia.model.CouponInfor;

import java.util.List;

public class AccountCouponResponse extends ModelResponse {
    private List<CouponInfor> couponDetails;

    public List<CouponInfor> getCouponDetails() {
        return couponDetails;
    }

    public void setCouponDetails(List<CouponInfor> couponList) {
        this.couponDetails = couponList;
    }

}
