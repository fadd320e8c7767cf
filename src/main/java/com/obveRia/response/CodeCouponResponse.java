/*
 * Holds a single CouponInfor from a response, returned as set and null until set.
 */
package com.obveRia.response;

import com.obveRia.model.CouponInfor;

public class CodeCouponResponse extends ModelResponse {
    private CouponInfor couponDetail;

    public CouponInfor getCouponDetail() {
        return couponDetail;
    }

    public void setCouponDetail(CouponInfor couponDetail) {
        this.couponDetail = couponDetail;
    }
}
