/*
 * Holds one string that the ApiField annotation ties to the response key "addressId".
 */
package com.obveRia.response;

import com.obveRia.parse.ApiField;

public class AddAddressResponse extends ModelResponse{
    @ApiField("addressId")
    String addressId;

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }
}
