/*
 * Holds an account id and an IP address for the "address/location" call, answered as a
 * BaseResponse. Both come in through setters, and setParams copies them into the inherited map
 * under "accountId" and "ipAddress".
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.Map;

//根据ip匹配市、区
public class LocationRequest extends BaseRequest<BaseResponse> {

    /**
     * 用户ID
     */
    private String accountId;
    /**
     * Read only when setParams runs, so it must be set before then; this class neither checks nor
     * formats it.
     */
    private String ipAddress;

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    @Override
    public String getApiMethodName() {
        return "address/location";
    }

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    @Override
    protected Map<String, Object> setParams() {
        map.put("accountId", accountId);
        map.put("ipAddress", ipAddress);
        return map;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
}
