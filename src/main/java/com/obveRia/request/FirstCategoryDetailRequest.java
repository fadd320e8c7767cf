/*
 * Asks "mall/firstCategoryDetail" for the contents of one first-level category. The account and
 * the category id are fixed by the constructor, and setParams adds both to the inherited map and
 * hands that map back.
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.Map;

//商城一级分类详情（二级、三级分类）
public class FirstCategoryDetailRequest extends BaseRequest<BaseResponse> {
    private String accountId;
    private String firstCategoryId;

    public FirstCategoryDetailRequest(String accountId, String firstCategoryId) {
        this.accountId = accountId;
        this.firstCategoryId = firstCategoryId;
    }

    @Override
    public String getApiMethodName() {
        return "mall/firstCategoryDetail";
    }

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    @Override
    protected Map<String, Object> setParams() {
        map.put("accountId", accountId);
        map.put("firstCategoryId", firstCategoryId);
        return map;
    }
}
