/*
 * Copies three string values (account id, push id and type) into the inherited map in setParams,
 * and the reply is read as plain BaseResponse. The values come from setters, and type has no
 * getter, so outside code can only write it.
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.Map;

public class UnBindRequest extends BaseRequest<BaseResponse> {
    private String accountId;
    private String pushId;
    private String type;
    @Override
    public String getApiMethodName() {
        return "account/unbindPushId";
    }

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    @Override
    protected Map<String,Object> setParams() {
        map.put("accountId", accountId);
        map.put("pushId", pushId);
        map.put("type", type);
        return map;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
