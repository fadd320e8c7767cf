/*
 * Sends an account id, set through setAccountId, to "resource/spreadAd" and reads the reply as a
 * BaseResponse. setParams puts it under "accountId" in the inherited map and returns that map,
 * with no other parameters.
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.Map;

//推广位
public class SpreadAdRequest  extends BaseRequest<BaseResponse> {
    /**
     * 用户ID
     */
    private String accountId;

    @Override
    public String getApiMethodName() {
        return "resource/spreadAd";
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

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
}
