/*
 * Sends only an account id to "account/signInList", answered as a BaseResponse. The id has a
 * setter but no getter, and setAccountId must run before setParams copies it into the inherited
 * map.
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.Map;

//获取连续签到天数和签到列表
public class SigninListRequest extends BaseRequest<BaseResponse> {

    /**
     * 用户ID
     */
    private String accountId;

    @Override
    public String getApiMethodName() {
        return "account/signInList";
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
