/*
 * Sends a device imei and an isFirstInitApp flag to "address/getNationwideInfo", answered as a
 * BaseResponse. No account id is sent. Both values come from setters before setParams copies them
 * into the inherited map.
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.Map;

//获取默认市、区
public class NationwideRequest extends BaseRequest<BaseResponse> {

    private String imei;

    /**
     * Kept as a String rather than a boolean and sent exactly as given; this class sets no default
     * for it.
     */
    private String isFirstInitApp;

    @Override
    public String getApiMethodName() {
        return "address/getNationwideInfo";
    }

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    @Override
    protected Map<String, Object> setParams() {
        map.put("imei", imei);
        map.put("isFirstInitApp", isFirstInitApp);

        return map;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getIsFirstInitApp() {
        return isFirstInitApp;
    }

    public void setIsFirstInitApp(String isFirstInitApp) {
        this.isFirstInitApp = isFirstInitApp;
    }
}
