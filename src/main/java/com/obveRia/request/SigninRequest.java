/*
 * Sends a device imei and an account id to "account/signInTotay", answered as a BaseResponse. Both
 * fields are write-only and set through setters. Both setters must run first, because setParams
 * reads the fields as they stand and puts them under "imei" and "accountId".
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.Map;

//用户签到
public class SigninRequest extends BaseRequest<BaseResponse> {

    /**
     * 手机设备码
     */
    private String imei;
    /**
     * 用户ID
     */
    private String accountId;

    @Override
    public String getApiMethodName() {
        return "account/signInTotay";
    }

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    @Override
    protected Map<String, Object> setParams() {
        map.put("imei", imei);
        map.put("accountId", accountId);
        return map;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
}
