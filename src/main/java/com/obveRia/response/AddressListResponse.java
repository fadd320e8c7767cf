/*
 * Wraps the parsed address list; getAddressList returns the stored list itself, not a copy.
 */
package com.obveRia.response;

import com.obveRia.model.AddressInfo;
import java.util.List;

/**
 * 收货地址列表
 */
public class AddressListResponse extends ModelResponse {
    private List<AddressInfo> addressList;

    public List<AddressInfo> getAddressList() {
        return addressList;
    }
}
