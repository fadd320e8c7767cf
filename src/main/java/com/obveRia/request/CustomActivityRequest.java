/*
 * Carries the parameters for the "resource/customActivity" call. The constructor takes the account
 * and the activity id, and the raw result is reported as a BaseResponse.
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.Map;

//首页自定义活动
public class CustomActivityRequest extends BaseRequest<BaseResponse> {

    private String accountId;
    private String id;

    public CustomActivityRequest(String accountId, String id) {
        this.accountId = accountId;
        this.id = id;
    }

    @Override
    public String getApiMethodName() {
        return "resource/customActivity";
    }

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    @Override
    protected Map<String, Object> setParams() {
        map.put("accountId", accountId);
        // The id field is sent under the key "customActivitiesId", not "id", so the server-side
        // name differs from the field name.
        map.put("customActivitiesId", id);
        return map;
    }
}
