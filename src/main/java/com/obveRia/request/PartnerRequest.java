/*
 * Asks "partner/getPartnerInfo" for one account. The account id is fixed by the constructor and
 * sent by setParams as the only entry, under "accountId"; the reply is read as a BaseResponse.
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.Map;

//查询用户合伙人信息
public class PartnerRequest extends BaseRequest<BaseResponse> {

    private String accountId;

    public PartnerRequest(String accountId) {
        this.accountId = accountId;
    }

    @Override
    public String getApiMethodName() {
        return "partner/getPartnerInfo";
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
