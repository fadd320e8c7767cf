/*
 * Tells order/changeAddress about a new address for a pending confirmation. All five values are
 * fixed in the constructor. The keys confirmId, type and cartToken match those used by
 * ConfirmOrderRequest and AddOrderRequest, and accountId and addressId are sent alongside them.
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.Map;

//确认订单时更换收货地址
public class ChangeAddressRequest extends BaseRequest<BaseResponse> {

    private String accountId;
    private String confirmId;
    private String type;
    private String cartToken;
    private String addressId;

    public ChangeAddressRequest(String accountId, String confirmId, String type, String cartToken, String addressId) {
        this.accountId = accountId;
        this.confirmId = confirmId;
        this.type = type;
        this.cartToken = cartToken;
        this.addressId = addressId;
    }

    @Override
    public String getApiMethodName() {
        return "order/changeAddress";
    }

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    @Override
    protected Map<String, Object> setParams() {
        map.put("accountId", accountId);
        map.put("confirmId", confirmId);
        map.put("type", type);
        map.put("cartToken", cartToken);
        map.put("addressId", addressId);
        return map;
    }
}
