/*
 * Sends an account id and a list of order ids, both fixed by the constructor, to "order/merger"
 * and reads the reply as a BaseResponse.
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.List;
import java.util.Map;

//合并支付订单
public class MergeOrderRequest extends BaseRequest<BaseResponse> {

    private String accountId;
    /**
     * Put into the map as the list object itself under "orderIds". Any changes the caller makes to
     * that list before setParams runs are therefore part of what gets sent.
     */
    private List<String> orderIds;

    public MergeOrderRequest(String accountId,List<String> orderIds) {
        this.accountId = accountId;
        this.orderIds = orderIds;
    }

    @Override
    public String getApiMethodName() {
        return "order/merger";
    }

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    @Override
    protected Map<String, Object> setParams() {
        map.put("accountId", accountId);
        map.put("orderIds", orderIds);

        return map;
    }
}
