/*
 * Adds a collect entry through collect/add. There is no constructor, so all three values come from
 * setters. Any setter that is never called leaves its key in the map with a null value, since
 * HashMap accepts nulls.
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.Map;

//添加收藏（type：1品牌 2商品 3其他类型商品）
public class AddFavRequest extends BaseRequest<BaseResponse> {

    private String accountId;
    private String type;
    private String collectId;

    @Override
    public String getApiMethodName() {
        return "collect/add";
    }

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    @Override
    protected Map<String, Object> setParams() {
        map.put("accountId", accountId);
        map.put("type", type);
        map.put("collectId", collectId);
        return map;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCollectId(String collectId) {
        this.collectId = collectId;
    }
}
