/*
 * Fetches the account's withdrawal accounts from account/cardList for the id fixed at
 * construction. The raw BaseResponse is left for the caller to parse.
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.Map;

//提现账户（银行卡、支付宝）
public class CardListRequest extends BaseRequest<BaseResponse> {

    private String accountId;

    public CardListRequest(String accountId) {
        this.accountId = accountId;
    }

    @Override
    public String getApiMethodName() {
        return "account/cardList";
    }

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    @Override
    protected Map<String, Object> setParams() {
        map.put("accountId", accountId);
        return map;
    }
}
