/*
 * Sends an account id and a BankInfo object, both fixed by the constructor, to
 * "account/modifyBank", which is answered as a BaseResponse. setParams puts the BankInfo as one
 * value under "bankInfo" rather than spreading its fields into the map.
 */
package com.obveRia.request;

import com.obveRia.model.BankInfo;
import com.obveRia.response.BaseResponse;

import java.util.Map;

//修改银行卡
public class ModifyBankRequest extends BaseRequest<BaseResponse> {

    private String accountId;
    private BankInfo bankInfo;


    public ModifyBankRequest(String accountId, BankInfo bankInfo) {
        this.accountId = accountId;
        this.bankInfo = bankInfo;
    }

    @Override
    public String getApiMethodName() {
        return "account/modifyBank";
    }

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    @Override
    protected Map<String, Object> setParams() {
        map.put("accountId", accountId);
        map.put("bankInfo", bankInfo);
        return map;
    }
}
