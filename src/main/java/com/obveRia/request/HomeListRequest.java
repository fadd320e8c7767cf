/*
 * Sends one string, type, to "resource/homeList" and expects a BaseResponse. setType must be
 * called before setParams, which writes whatever type holds at that moment.
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.Map;

//首页列表
public class HomeListRequest extends BaseRequest<BaseResponse> {

    private String type;

    @Override
    public String getApiMethodName() {
        return "resource/homeList";
    }

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    @Override
    protected Map<String, Object> setParams() {

        map.put("type", type);
        return map;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
