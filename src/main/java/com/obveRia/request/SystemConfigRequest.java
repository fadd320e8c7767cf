/*
 * Calls "resource/systemConfig" with only the account id from setAccountId, which setParams writes
 * under "accountId" into the inherited map; the reply is read as a BaseResponse. The id is read
 * when setParams runs, so it must be set first.
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.Map;

//系统配置
public class SystemConfigRequest extends BaseRequest<BaseResponse> {
    /**
     * 用户ID
     */
    private String accountId;

    @Override
    public String getApiMethodName() {
        return "resource/systemConfig";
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
