/*
 * Gathers an order confirmation reply. A ConfirmOrderInfo list, tip strings, an address id, a
 * confirm id, a bonded flag and endSecond are tied to response keys by annotation, while the
 * available points, unsupported-area entries, a first-welfare flag, a rebate factor and a
 * DefaultCoupon carry no annotation. Every value stays as stored except the rebate factor, whose
 * getter turns the text into a float with a fallback of 1.
 */
package com.obveRia.response;

import android.text.TextUtils;

import com.obveRia.model.ConfirmOrderInfo;
import com.obveRia.model.DefaultCoupon;
import com.obveRia.model.UnSupportPost;
import com.obveRia.parse.ApiField;
import com.obveRia.parse.ApiListField;

import java.util.List;

public class ConfirmOrderResponse extends ModelResponse {
    @ApiListField("confirmOrderList")
    private List<ConfirmOrderInfo> confirmOrderList;
    @ApiField("endSecond")
    private String endSecond;
    @ApiField("addressId")
    private String addressId;
    @ApiListField("tips")
    private List<String> tips;
    @ApiField("confirmId")
    private String confirmId;
    @ApiField("isBonded")
    private String isBonded;//是否为全保税
    /**
     * Unlike the fields above, the fields from here down have no ApiField or ApiListField mark.
     */
    private String availablePoint;
    private List<UnSupportPost> unSupportAreaProductInfos;
    private String isFirstWelfare;//是否新手红包


    /**
     * Kept as text. Only its setter writes it, and the float getter below is its only reader.
     */
    private String shoppingBackPointFactor;//购物返点系数


    public void setAvailablePoint(String availablePoint) {
        this.availablePoint = availablePoint;
    }


    private DefaultCoupon maxCouponInfo;

    public String getEndSecond() {
        return endSecond;
    }

    public void setEndSecond(String endSecond) {
        this.endSecond = endSecond;
    }

    public List<ConfirmOrderInfo> getConfirmOrderList() {
        return confirmOrderList;
    }

    public void setConfirmOrderList(List<ConfirmOrderInfo> confirmOrderList) {
        this.confirmOrderList = confirmOrderList;
    }

    public String getIsFirstWelfare() {
        return isFirstWelfare;
    }

    public void setIsFirstWelfare(String isFirstWelfare) {
        this.isFirstWelfare = isFirstWelfare;
    }

    public void setMaxCouponInfo(DefaultCoupon maxCouponInfo) {
        this.maxCouponInfo = maxCouponInfo;
    }

    public void setShoppingBackPointFactor(String shoppingBackPointFactor) {
        this.shoppingBackPointFactor = shoppingBackPointFactor;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public List<String> getTips() {
        return tips;
    }

    public void setTips(List<String> tips) {
        this.tips = tips;
    }

    public String getConfirmId() {
        return confirmId;
    }

    public void setConfirmId(String confirmId) {
        this.confirmId = confirmId;
    }

    public String getIsBonded() {
        return isBonded;
    }

    public void setIsBonded(String isBonded) {
        this.isBonded = isBonded;
    }

    public String getAvailablePoint() {
        return availablePoint;
    }

    public DefaultCoupon getMaxCouponInfo() {
        return maxCouponInfo;
    }

    public List<UnSupportPost> getUnSupportAreaProductInfos() {
        return unSupportAreaProductInfos;
    }

    public void setUnSupportAreaProductInfos(List<UnSupportPost> unSupportAreaProductInfos) {
        this.unSupportAreaProductInfos = unSupportAreaProductInfos;
    }


    /**
     * 购物返点系数，缺省或无法解析时为 1
     */
    public float getShoppingBackPointFactor() {
        float factor = 1.0f;
        // TextUtils.isEmpty treats null and "" alike, so both return 1.0 without any attempt to
        // parse.
        if(TextUtils.isEmpty(shoppingBackPointFactor)){
            return factor ;
        }else{
            try {
                // Float.valueOf trims surrounding spaces, so " 0.5 " gives 0.5. "abc" throws
                // NumberFormatException and goes to the catch, while "NaN" or "Infinity" parse
                // without error and are returned as they are.
                factor = Float.valueOf(shoppingBackPointFactor);
            } catch (Exception e) {
                // The failure is only printed to standard error, and the caller still gets 1.0.
                factor = 1.0f;
                e.printStackTrace();
            }
            return factor;
        }
    }
}
