/*
 * Requests one order from "order/detail". The account and order id are fixed by the constructor
 * and put into the inherited map as accountId and orderId.
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.Map;

//订单详情
public class OrderDetailRequest extends BaseRequest<BaseResponse> {

    private String accountId;
    private String orderId;

    public OrderDetailRequest(String accountId, String orderId) {
        this.accountId = accountId;
        this.orderId = orderId;
    }

    @Override
    public String getApiMethodName() {
        return "order/detail";
    }

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    @Override
    protected Map<String, Object> setParams() {
        map.put("accountId", accountId);
        map.put("orderId", orderId);
        return map;
    }
}
