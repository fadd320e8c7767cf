/*
 * Requests the "collect/list" endpoint with a single accountId. That value must be set through
 * setAccountId before setParams runs, or the map gets a null value.
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.Map;

//收藏列表
public class FavRequest extends BaseRequest<BaseResponse> {

    private String accountId;

    @Override
    public String getApiMethodName() {
        return "collect/list";
    }

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    @Override
    protected Map<String, Object> setParams() {
        map.put("accountId", accountId);
        return map;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
}
