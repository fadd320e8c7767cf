/*
 * Holds the pay string, tagged with @ApiField, and the pay price as strings, each read through a
 * getter.
 */
package com.obveRia.response;

import com.obveRia.parse.ApiField;

public class PayResponse extends ModelResponse {

    /**
     * 签名
     */
    @ApiField("payStr")
    private String payStr;

    private String payPrice;


    public String getPayStr() {
        return payStr;
    }

    public String getPayPrice() {
        return payPrice;
    }
}
