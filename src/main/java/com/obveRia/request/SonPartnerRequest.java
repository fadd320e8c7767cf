/*
 * Asks "partner/subRecommendedInfo" for one account. The constructor fixes the id, and setParams
 * puts it under "accountId" as the only parameter; the reply is read as a BaseResponse.
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.Map;

//查 用户的下级合伙人列表
public class SonPartnerRequest extends BaseRequest<BaseResponse> {

    private String accountId;

    public SonPartnerRequest(String accountId) {
        this.accountId = accountId;
    }

    @Override
    public String getApiMethodName() {
        return "partner/subRecommendedInfo";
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
