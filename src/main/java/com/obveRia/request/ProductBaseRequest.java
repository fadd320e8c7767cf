/*
 * Requests a product's base information from "product/base", identified by productId and type,
 * with accountId sent alongside. All three come from setters and are copied into the inherited map
 * in setParams, or put as null where a setter was skipped.
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.Map;

//商品基本信息
public class ProductBaseRequest extends BaseRequest<BaseResponse> {

    private String productId;
    private String type;
    private String accountId;

    @Override
    public String getApiMethodName() {
        return "product/base";
    }

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    @Override
    protected Map<String, Object> setParams() {
        map.put("productId", productId);
        map.put("type", type);
        map.put("accountId", accountId);
        return map;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
}
