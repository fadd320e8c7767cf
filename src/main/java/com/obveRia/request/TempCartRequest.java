/*
 * Sends only a device imei, set through setImei, to "cart/getCartToken", answered as a
 * BaseResponse; no account id is part of the parameters.
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.Map;

//获取临时购物车
public class TempCartRequest extends BaseRequest<BaseResponse> {

    private String imei;

    @Override
    public String getApiMethodName() {
        return "cart/getCartToken";
    }

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    @Override
    protected Map<String, Object> setParams() {
        map.put("imei", imei);

        return map;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }
}
