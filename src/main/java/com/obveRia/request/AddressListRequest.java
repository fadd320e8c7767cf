/*
 * Lists saved addresses from address/list for the account given to setAccountId. If that setter is
 * never called, "accountId" is sent with a null value.
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.Map;

//收货地址列表
public class AddressListRequest extends BaseRequest<BaseResponse> {

    private String accountId;

    @Override
    public String getApiMethodName() {
        return "address/list";
    }

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    @Override
    protected Map<String, Object> setParams() {
        map.put("accountId", accountId);
        return map;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
}
