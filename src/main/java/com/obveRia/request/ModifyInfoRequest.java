/*
 * Sends an account id and a headImage string to "account/modifyInfo", answered as a BaseResponse.
 * Both come from setters, and setParams puts both keys every time it runs, with no check on which
 * one changed.
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.Map;

//修改用户信息
public class ModifyInfoRequest extends BaseRequest<BaseResponse> {

    private String  accountId;
    private String headImage;


    @Override
    public String getApiMethodName() {
        return "account/modifyInfo";
    }

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    @Override
    protected Map<String, Object> setParams() {
        map.put("accountId", accountId);
        map.put("headImage", headImage);
        return map;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }
}
