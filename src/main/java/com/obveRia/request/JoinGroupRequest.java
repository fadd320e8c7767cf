/*
 * Carries an account id, a code and an imei, all fixed by the constructor, to the "group/join"
 * call, which is answered as a BaseResponse. setParams copies the three into the inherited map
 * under keys of the same names. The class has no setters, so sending other values needs a new
 * object.
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.Map;

//申请加入组织
public class JoinGroupRequest extends BaseRequest<BaseResponse> {

    private String accountId;
    private String code;
    private String imei;


    public JoinGroupRequest(String accountId, String code, String imei) {
        this.accountId = accountId;
        this.code = code;
        this.imei = imei;
    }

    @Override
    public String getApiMethodName() {
        return "group/join";
    }

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    @Override
    protected Map<String, Object> setParams() {
        map.put("accountId", accountId);
        map.put("code", code);
        map.put("imei", imei);

        return map;
    }
}
