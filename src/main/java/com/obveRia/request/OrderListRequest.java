/*
 * Sends an accountId and a status type to "order/list". Both come from setters, and setParams adds
 * them to the inherited map before returning it. An unset type is put as null rather than left
 * out.
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.Map;

//各状态的订单列表
public class OrderListRequest extends BaseRequest<BaseResponse> {

    private String accountId;
    private String type; // OrderListActivityConfig 中的状态值

    @Override
    public String getApiMethodName() {
        return "order/list";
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

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
