/*
 * Binds an external member account through account/bindingXiXiAccount, sending accountId,
 * shopBuyerId, mobileNumber and verificationCode. Each value comes from its own setter, and
 * nothing here checks it. A setter left uncalled sends its key with null, and the verification
 * code goes out as an ordinary text parameter beside the mobile number.
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.Map;

//绑定淘宝会员账号
public class BindingXiXiAccountRequest extends BaseRequest<BaseResponse> {

    private String accountId;
    private String shopBuyerId;
    private String mobileNumber;
    private String verificationCode;

    @Override
    public String getApiMethodName() {
        return "account/bindingXiXiAccount";
    }

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    @Override
    protected Map<String, Object> setParams() {
        map.put("accountId", accountId);
        map.put("shopBuyerId", shopBuyerId);
        map.put("mobileNumber", mobileNumber);
        map.put("verificationCode", verificationCode);
        return map;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setShopBuyerId(String shopBuyerId) {
        this.shopBuyerId = shopBuyerId;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }
}
