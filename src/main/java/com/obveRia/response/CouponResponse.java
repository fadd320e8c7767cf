package com.obveRia.response;

import com.obveRia.model.CouponInfor;

import java.util.List;

public class CouponResponse extends ModelResponse {
    private List<CouponInfor> availableCouponDetails;
    private List<CouponInfor> unavailableCouponDetails;

    public List<CouponInfor> getAvailableCouponDetails() {
        // Marks every coupon here as payable on each call, changing the stored objects themselves
        // before returning the same list (null when the response has none).
        if (availableCouponDetails != null) {
            for (CouponInfor infor : availableCouponDetails) {
                infor.setAvaiablePay(true);
            }
        }
        return availableCouponDetails;
    }

    public List<CouponInfor> getUnavailableCouponDetails() {
        // Marks each coupon as not payable. A coupon object in both lists ends up with whichever
        // getter ran last.
        if (unavailableCouponDetails != null) {
            for (CouponInfor infor : unavailableCouponDetails) {
                infor.setAvaiablePay(false);
            }
        }
        return unavailableCouponDetails;
    }
}
