/*
 * Loads a cart from cart/list using only a type and an id. Which kind of id the server expects
 * follows from type, so the two setters must be given matching values.
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.Map;

//购物车列表（type：1登录用户，id为accountId；2游客，id为cartToken）
public class CartListRequest extends BaseRequest<BaseResponse> {

    private String type;
    private String id;

    @Override
    public String getApiMethodName() {
        return "cart/list";
    }

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    @Override
    protected Map<String, Object> setParams() {
        map.put("type", type);
        map.put("id", id);
        return map;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }
}
