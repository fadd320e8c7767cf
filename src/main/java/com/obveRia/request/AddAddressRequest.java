/*
 * Sends a new address to address/add. Unlike the text fields, the whole AddressInfo object is put
 * into the map under "address", as the caller's reference and not a copy. A null address is
 * therefore sent as a null value.
 */
package com.obveRia.request;

import com.obveRia.model.AddressInfo;
import com.obveRia.response.BaseResponse;

import java.util.Map;

/**
 * 新增收货地址：AddressInfo整个放在"address"下，返回AddAddressResponse（addressId）
 */
public class AddAddressRequest extends BaseRequest<BaseResponse> {

    private String accountId;
    private AddressInfo address;

    public AddAddressRequest(String accountId, AddressInfo address) {
        this.accountId = accountId;
        this.address = address;
    }

    @Override
    public String getApiMethodName() {
        return "address/add";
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
}
