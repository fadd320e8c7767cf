/*
 * Takes an account id and a second id at construction, and setParams writes both into the
 * inherited map under keys of the same name; the reply is read as plain BaseResponse.
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.Map;

public class TwoCategoryDetailRequest extends BaseRequest<BaseResponse> {
    private String accountId;
    private String twoCategoryId;

    /**
     * Both values are stored as given, with no null or empty check.
     */
    public TwoCategoryDetailRequest(String accountId,String twoCategoryId){
        this.accountId = accountId;
        this.twoCategoryId = twoCategoryId;
    }

    @Override
    public String getApiMethodName() {
        return "mall/twoCategoryDetail";
    }

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }
    @Override
    protected Map<String,Object> setParams(){
        map.put("accountId",accountId);
        map.put("twoCategoryId",twoCategoryId);
        return map;
    }
}
