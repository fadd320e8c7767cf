/*
 * Sends an account id and an AddressInfo object to "address/modify", answered as a BaseResponse.
 * Both are set through setters, and setParams puts the AddressInfo itself, not its separate
 * fields, into the inherited map under "address".
 */
package com.obveRia.request;

import com.obveRia.model.AddressInfo;
import com.obveRia.response.BaseResponse;

import java.util.Map;

public class ModifyAddressRequest extends BaseRequest<BaseResponse> {

    private String accountId;
    /**
     * Only the reference is held, so edits to the same AddressInfo made after setAddress and
     * before setParams are part of what is sent.
     */
    private AddressInfo address;

    @Override
    public String getApiMethodName() {
        return "address/modify";
    }

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    @Override
    protected Map<String, Object> setParams() {
        map.put("accountId", accountId);
        map.put("address", address);
        return map;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public AddressInfo getAddress() {
        return address;
    }

    public void setAddress(AddressInfo address) {
        this.address = address;
    }
}
