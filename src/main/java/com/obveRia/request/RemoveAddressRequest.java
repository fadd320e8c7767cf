/*
 * Deletes one address through "address/delete". The account and address ids are fixed by the
 * constructor and written into the inherited map by setParams.
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.Map;

//删除收货地址
public class RemoveAddressRequest extends BaseRequest<BaseResponse> {

    private String accountId;
    private String addressId;

    public RemoveAddressRequest(String accountId, String addressId) {
        this.accountId = accountId;
        this.addressId = addressId;
    }

    @Override
    public String getApiMethodName() {
        return "address/delete";
    }

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    @Override
    protected Map<String, Object> setParams() {
        map.put("accountId", accountId);
        map.put("addressId", addressId);
        return map;
    }
}
