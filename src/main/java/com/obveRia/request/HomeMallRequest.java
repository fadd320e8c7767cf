/*
 * Wraps the account id given to the constructor into the parameters of the "mall/home" call, which
 * is answered as a BaseResponse; setParams writes it under the key "accountId" into the inherited
 * map and returns that map.
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.Map;

//首页商城
public class HomeMallRequest extends BaseRequest<BaseResponse> {

    private String accountId;

    public HomeMallRequest(String accountId) {
        this.accountId = accountId;
    }


    @Override
    public String getApiMethodName() {
        return "mall/home";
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
