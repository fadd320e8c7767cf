/*
 * Starts a group buy through group/add, with all four values fixed at construction.
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.Map;

//发起拼团
public class AddGroupRequest extends BaseRequest<BaseResponse> {

    private String accountId;
    private String productType;
    private String productId;
    private String imei;

    public AddGroupRequest(String accountId, String productType, String productId, String imei) {
        this.accountId = accountId;
        this.productType = productType;
        this.productId = productId;
        this.imei = imei;
    }

    @Override
    public String getApiMethodName() {
        return "group/add";
    }

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    @Override
    protected Map<String, Object> setParams() {
        map.put("accountId", accountId);
        // The productType field goes out under the key "type", so the wire name differs from the
        // Java name.
        map.put("type", productType);
        map.put("productId", productId);
        map.put("imei", imei);
        return map;
    }
}
