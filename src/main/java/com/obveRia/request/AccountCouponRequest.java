/*
 * Asks coupon/list for one account's coupons of the given type; both values are fixed at
 * construction and sent as text. The reply is typed only as the generic BaseResponse, so the
 * coupon data in its params is left for the caller to parse.
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.Map;

//我的优惠券（type：0可用 1已使用 2已过期）
public class AccountCouponRequest extends BaseRequest<BaseResponse> {

    private String accountId;
    private String type;

    public AccountCouponRequest(String accountId, String type) {
        this.accountId = accountId;
        this.type = type;
    }

    @Override
    public String getApiMethodName() {
        return "coupon/list";
    }

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    @Override
    protected Map<String, Object> setParams() {
        map.put("accountId", accountId);
        map.put("type", type);
        return map;
    }
}
