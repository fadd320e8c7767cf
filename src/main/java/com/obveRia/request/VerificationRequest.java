/*
 * Asks "account/getVerification" to send a code to a phone number. mobileNumber, type and
 * channelType are set separately and copied into the inherited map under the same names, with
 * unset values put as null.
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.Map;

//获取验证码（channelType：1短信 2语音）
public class VerificationRequest extends BaseRequest<BaseResponse> {

    private String mobileNumber;
    private String type;
    private String channelType;

    @Override
    public String getApiMethodName() {
        return "account/getVerification";
    }

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    @Override
    protected Map<String, Object> setParams() {
        map.put("mobileNumber", mobileNumber);
        map.put("type", type);
        map.put("channelType", channelType);
        return map;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }
}
