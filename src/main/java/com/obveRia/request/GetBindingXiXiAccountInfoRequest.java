/*
 * Queries "account/getBindingXiXiAccountInfo" for one account. The only parameter is the accountId
 * passed to the constructor, which setParams places in the inherited map.
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.Map;

//获取淘宝会员账号绑定信息
public class GetBindingXiXiAccountInfoRequest extends BaseRequest<BaseResponse> {

    private String accountId;

    public GetBindingXiXiAccountInfoRequest(String accountId) {
        this.accountId = accountId;
    }

    @Override
    public String getApiMethodName() {
        return "account/getBindingXiXiAccountInfo";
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
