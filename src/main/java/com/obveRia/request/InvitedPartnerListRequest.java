/*
 * Asks "partner/selfRecommendedInfo" about one account: the constructor fixes the account id, and
 * setParams later puts it under "accountId" in the inherited map as the only parameter sent. The
 * reply is read as a BaseResponse.
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.Map;

//查询被邀请合伙人列表
public class InvitedPartnerListRequest extends BaseRequest<BaseResponse> {

    private String accountId;


    public InvitedPartnerListRequest(String accountId) {
        this.accountId = accountId;
    }

    @Override
    public String getApiMethodName() {
        return "partner/selfRecommendedInfo";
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
