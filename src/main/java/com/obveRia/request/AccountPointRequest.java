/*
 * Requests account/getPoint for the account id fixed in the constructor. The reply arrives as a
 * plain BaseResponse whose params the caller must parse.
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.Map;

//获取账户积分
public class AccountPointRequest extends BaseRequest<BaseResponse> {

    private String accountId;

    public AccountPointRequest(String accountId) {
        this.accountId = accountId;
    }

    @Override
    public String getApiMethodName() {
        return "account/getPoint";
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
