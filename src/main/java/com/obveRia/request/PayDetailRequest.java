/*
 * Sends a list of order ids and an account id to "order/payDetail", answered as a BaseResponse.
 * Both come from setters, and setParams copies them into the inherited map.
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.List;
import java.util.Map;

//支付详情
public class PayDetailRequest extends BaseRequest<BaseResponse> {

    /**
     * Held and sent by reference, so the list passed to setOrderIds, including any changes made
     * before setParams runs, is what goes out under "orderIds".
     */
    private List<String> orderIds;
    private String accountId;


    @Override
    public String getApiMethodName() {
        return "order/payDetail";
    }

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    @Override
    protected Map<String, Object> setParams() {
        map.put("orderIds", orderIds);
        map.put("accountId", accountId);

        return map;
    }


    public List<String> getOrderIds() {
        return orderIds;
    }

    public void setOrderIds(List<String> orderIds) {
        this.orderIds = orderIds;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
}
