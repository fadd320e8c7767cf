/*
 * Builds the "resource/customActivitiesDetail" call from an account and an activity id that are
 * set once in the constructor. setParams writes them into the inherited map and returns that same
 * map.
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.Map;

//自定义活动页详情
public class CustomEventRequest extends BaseRequest<BaseResponse> {

    private String accountId;
    private String customActivitiesId;

    public CustomEventRequest(String accountId, String customActivitiesId) {
        this.accountId = accountId;
        this.customActivitiesId = customActivitiesId;
    }

    @Override
    public String getApiMethodName() {
        return "resource/customActivitiesDetail";
    }

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    /**
     * Uses the same "customActivitiesId" key as CustomActivityRequest, so the two requests differ
     * only in the endpoint name.
     */
    @Override
    protected Map<String, Object> setParams() {
        map.put("accountId", accountId);
        map.put("customActivitiesId", customActivitiesId);
        return map;
    }
}
