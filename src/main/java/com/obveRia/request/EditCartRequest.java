/*
 * Holds the cart-edit parameters for "cart/edit", filled through setters rather than a
 * constructor. All four values are strings, so count travels as text such as "3" or "0".
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.Map;

//修改购物车商品数量（count为新的总数，0为删除）
public class EditCartRequest extends BaseRequest<BaseResponse> {

    private String type;
    private String id;
    private String productId;
    private String count;

    @Override
    public String getApiMethodName() {
        return "cart/edit";
    }

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    /**
     * Each field is put even if its setter was never called, and in that case the entry holds
     * null.
     */
    @Override
    protected Map<String, Object> setParams() {
        map.put("type", type);
        map.put("id", id);
        map.put("productId", productId);
        map.put("count", count);
        return map;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
