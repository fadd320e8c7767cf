/*
 * Sends a coupon-exchange call to "coupon/exchange". The constructor fixes the account and the
 * code, and setParams copies both into the inherited map under keys that match the field names.
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.Map;

//兑换码兑换优惠券
public class ConversionCouponRequest extends BaseRequest<BaseResponse> {

    private String accountId;
    private String code;

    public ConversionCouponRequest(String accountId, String code) {
        this.accountId = accountId;
        this.code = code;
    }

    @Override
    public String getApiMethodName() {
        return "coupon/exchange";
    }

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    @Override
    protected Map<String, Object> setParams() {
        map.put("accountId", accountId);
        map.put("code", code);
        return map;
    }
}
