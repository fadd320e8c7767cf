/*
 * Holds order price figures as strings and adjusts some of them on read. The total-price and
 * point-derate getters rewrite their stored field, so later reads see the changed text.
 */
package com.obveRia.response;

import android.text.TextUtils;

import com.obveRia.util.MathUtil;

public class MergerOrderResponse extends ModelResponse {
    private String totalPrice;
    private String realPrice;
    private String pointDeratePrice;
    private String couponDeratePrice;
    private String endSecond;
    private String shoppingBackPointFactor;//购物返点系数


    public String getTotalPrice() {
        try {
            // A null or non-numeric totalPrice makes Float.valueOf throw; the catch prints the
            // error and the unchanged value, possibly null, is returned.
            float tp = Float.valueOf(totalPrice);
            // The result overwrites totalPrice, so each call works on the text left by the
            // previous call.
            totalPrice = String.valueOf(MathUtil.transformFloat(tp));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return totalPrice;
    }


    public String getEndSecond() {
        return endSecond;
    }

    public void setEndSecond(String endSecond) {
        this.endSecond = endSecond;
    }





    /**
     * 购物返点系数，缺省或无法解析时为 1
     */
    public float getShoppingBackPointFactor() {
        float factor = 1.0f;
        if(TextUtils.isEmpty(shoppingBackPointFactor)){
            return factor ;
        }else{
            try {
                factor = Float.valueOf(shoppingBackPointFactor);
            } catch (Exception e) {
                factor = 1.0f;
                e.printStackTrace();
            }
            return factor;
        }
    }

    public String getCouponDeratePrice() {
        return couponDeratePrice;
    }

    public String getPointDeratePrice() {
        // Null and "" both become "0", and that value stays in the field for later calls.
        if (TextUtils.isEmpty(pointDeratePrice)) {
            pointDeratePrice = "0";
        }
        return pointDeratePrice;
    }

    public String getRealPrice() {
        return realPrice;
    }
}
