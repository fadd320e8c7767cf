/*
 * Removes a collect entry through collect/cancel. It sends the same accountId, type and collectId
 * keys as AddFavRequest, plus isRelating. Each value comes from a setter, and an unset one is sent
 * as null.
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.Map;

//取消收藏
public class CancelFavRequest extends BaseRequest<BaseResponse> {

    private String accountId;
    private String type;
    private String collectId;
    /**
     * isRelating is passed through as given; nothing here limits its values.
     */
    private String isRelating;

    @Override
    public String getApiMethodName() {
        return "collect/cancel";
    }

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    @Override
    protected Map<String, Object> setParams() {
        map.put("accountId", accountId);
        map.put("type", type);
        map.put("collectId", collectId);
        map.put("isRelating", isRelating);
        return map;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCollectId(String collectId) {
        this.collectId = collectId;
    }

    public void setIsRelating(String isRelating) {
        this.isRelating = isRelating;
    }
}
