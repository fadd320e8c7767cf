/*
 * Collects the payment parameters for "order/pay" through setters, and setParams writes all six
 * into the inherited map. orderIdList is put as the List object itself rather than as a joined
 * string, so its encoding depends on whatever serializes the map.
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.List;
import java.util.Map;

//支付（channel：1银联 2支付宝 3微信；sourceType：1订单页 3合并支付）
public class PayRequeset extends BaseRequest<BaseResponse> {

    private String accountId;
    private String channel;
    /**
     * Stored by reference: setOrderIdList keeps the caller's list, so any change made to that list
     * before setParams runs is what gets sent.
     */
    private List<String> orderIdList;
    private String ipAddress;
    private String sourceType;
    private String payPrice;

    @Override
    public String getApiMethodName() {
        return "order/pay";
    }

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    @Override
    protected Map<String, Object> setParams() {
        map.put("accountId", accountId);
        map.put("channel", channel);
        map.put("orderIdList", orderIdList);
        map.put("ipAddress", ipAddress);
        map.put("sourceType", sourceType);
        map.put("payPrice", payPrice);
        return map;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setOrderIdList(List<String> orderIdList) {
        this.orderIdList = orderIdList;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * The only getter in the class. payPrice is kept as text, so a caller reading it back gets
     * exactly the string it set, for example "12.50".
     */
    public String getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }
}
