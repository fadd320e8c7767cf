/*
 * Sends one themeId, set through setThemeId, to "resource/themeMenuList" and reads the reply as a
 * BaseResponse. setParams puts it under "themeId" and returns the inherited map.
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.Map;

//主题列表
public class ThemeMenuListRequest extends BaseRequest<BaseResponse> {

    private String themeId;


    @Override
    public String getApiMethodName() {
        return "resource/themeMenuList";
    }

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    @Override
    protected Map<String, Object> setParams() {
        map.put("themeId", themeId);

        return map;
    }

    public String getThemeId() {
        return themeId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }
}
