/*
 * Asks "order/count" for order counts, sending the accountId and type that were set through the
 * setters.
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.Map;

//各状态订单数量
public class OrderCountRequest extends BaseRequest<BaseResponse> {

    private String accountId;
    private String type;

    @Override
    public String getApiMethodName() {
        return "order/count";
    }

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    /**
     * Uses the same two keys as OrderListRequest, so only the endpoint differs between them.
     */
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
