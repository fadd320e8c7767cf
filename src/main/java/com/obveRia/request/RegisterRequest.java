/*
 * Sends a phone number, a password and a verification code to "account/register". setParams copies
 * the three setter-filled fields into the inherited map under the same names. Nothing here
 * validates them, so each value is put as given, or as null when unset.
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.Map;

//手机号注册（password为md5后的值）
public class RegisterRequest extends BaseRequest<BaseResponse> {

    private String mobileNumber;
    private String password;
    private String verificationCode;

    @Override
    public String getApiMethodName() {
        return "account/register";
    }

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    @Override
    protected Map<String, Object> setParams() {
        map.put("mobileNumber", mobileNumber);
        map.put("password", password);
        map.put("verificationCode", verificationCode);
        return map;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }
}
