/*
 * Fetches one activity from resource/commonList by commonActivitiesId, with accountId sent
 * alongside. Both values come from setters, and either one left unset is sent as a null value.
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.Map;

//品牌/团购活动信息
public class CommonListRequest extends BaseRequest<BaseResponse> {

    private String commonActivitiesId;
    private String accountId;

    @Override
    public String getApiMethodName() {
        return "resource/commonList";
    }

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    @Override
    protected Map<String, Object> setParams() {
        map.put("commonActivitiesId", commonActivitiesId);
        map.put("accountId", accountId);
        return map;
    }

    public void setCommonActivitiesId(String commonActivitiesId) {
        this.commonActivitiesId = commonActivitiesId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
}
