/*
 * Requests the rich-text detail of one product from "product/detail". It is keyed by the productId
 * and type set through the two setters, the same pair that ProductBaseRequest sends.
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.Map;

//商品图文详情
public class ProductDetailRequest extends BaseRequest<BaseResponse> {

    private String productId;
    private String type;

    @Override
    public String getApiMethodName() {
        return "product/detail";
    }

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    @Override
    protected Map<String, Object> setParams() {
        map.put("productId", productId);
        map.put("type", type);
        return map;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
