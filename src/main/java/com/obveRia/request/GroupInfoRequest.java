/*
 * Fetches group-buy information from "group/info" for one product and account, with all three
 * values fixed at construction.
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.Map;

//拼团信息
public class GroupInfoRequest extends BaseRequest<BaseResponse> {

    private String accountId;
    private String productType;
    private String productId;

    public GroupInfoRequest(String accountId, String productType, String productId) {
        this.accountId = accountId;
        this.productType = productType;
        this.productId = productId;
    }

    @Override
    public String getApiMethodName() {
        return "group/info";
    }

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    @Override
    protected Map<String, Object> setParams() {
        map.put("accountId", accountId);
        // The productType field goes out under the key "type", the same key that
        // ProductBaseRequest uses for its product type.
        map.put("type", productType);
        map.put("productId", productId);
        return map;
    }
}
