/*
 * Sends an account id and a type, both fixed by the constructor, to "account/getPointDetail",
 * answered as a BaseResponse. setParams copies them under "accountId" and "type" without checking
 * the value of type.
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.Map;

//查询用户积分明细
public class PointDetailRequest extends BaseRequest<BaseResponse> {

    private String accountId;
    private String type;

    public PointDetailRequest(String accountId, String type) {
        this.accountId = accountId;
        this.type = type;
    }

    @Override
    public String getApiMethodName() {
        return "account/getPointDetail";
    }

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    @Override
    protected Map<String, Object> setParams() {
        map.put("accountId", accountId);
        map.put("type", type);

        return map;
    }
}
