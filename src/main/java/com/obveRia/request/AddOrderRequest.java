/*
 * Submits an order to order/add. There is no constructor: the caller fills eleven values through
 * setters, and setParams copies each one under the same-named key. A value that is never set is
 * still sent, as that key with null. Amounts and points (couponPrice, usedPoint,
 * firstWelfarePoint, totalPrice) are strings, so their formatting is up to the caller. confirmId
 * and cartToken are sent under the same key names that ChangeAddressRequest and
 * ConfirmOrderRequest use.
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.Map;

//提交订单
public class AddOrderRequest extends BaseRequest<BaseResponse> {

    private String accountId;
    private String addressId;
    private String type;
    private String firstWelfarePoint;
    private String couponPrice;
    private String usedPoint;
    private String couponId;
    private String channel;
    private String cartToken;
    private String confirmId;
    private String totalPrice;

    @Override
    public String getApiMethodName() {
        return "order/add";
    }

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    @Override
    protected Map<String, Object> setParams() {
        // Every key is written on each call into the request's one shared map. If a setter changes
        // before getTextParams is called again, the new value replaces the old one.
        map.put("accountId", accountId);
        map.put("addressId", addressId);
        map.put("type", type);
        map.put("firstWelfarePoint", firstWelfarePoint);
        map.put("couponPrice", couponPrice);
        map.put("usedPoint", usedPoint);
        map.put("couponId", couponId);
        map.put("channel", channel);
        map.put("cartToken", cartToken);
        map.put("confirmId", confirmId);
        map.put("totalPrice", totalPrice);
        return map;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFirstWelfarePoint(String firstWelfarePoint) {
        this.firstWelfarePoint = firstWelfarePoint;
    }

    public void setCouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
    }

    public void setUsedPoint(String usedPoint) {
        this.usedPoint = usedPoint;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCartToken(String cartToken) {
        this.cartToken = cartToken;
    }

    public void setConfirmId(String confirmId) {
        this.confirmId = confirmId;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }
}
