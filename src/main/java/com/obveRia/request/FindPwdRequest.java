/*
 * Sends a phone number, a new password and a verification code to "account/findPwd". setParams
 * copies the three setter-filled fields under identically named keys. RegisterRequest takes the
 * same three keys, so only the endpoint tells the two apart.
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.Map;

//找回密码
public class FindPwdRequest extends BaseRequest<BaseResponse> {

    private String mobileNumber;
    private String password;
    private String verificationCode;

    @Override
    public String getApiMethodName() {
        return "account/findPwd";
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
