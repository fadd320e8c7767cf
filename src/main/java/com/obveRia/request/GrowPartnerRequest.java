/*
 * Calls "partner/growPartnerInfo" with the accountId given to the constructor. getResponseClass
 * still reports BaseResponse, so any more specific model has to be parsed from its params text
 * afterwards.
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.Map;

//查询用户培养的新合伙人列表（GrowPartnerResponse）
public class GrowPartnerRequest extends BaseRequest<BaseResponse> {

    private String accountId;

    public GrowPartnerRequest(String accountId) {
        this.accountId = accountId;
    }

    @Override
    public String getApiMethodName() {
        return "partner/growPartnerInfo";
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
}
