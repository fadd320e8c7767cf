/*
 * Sends an account id and a card id, both fixed by the constructor, to "partner/pointWithdrawals",
 * answered as a BaseResponse. No amount is part of the parameters; setParams puts only these two
 * keys into the inherited map.
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.Map;

//合伙人积分提现
public class PointWithdrawalsRequest extends BaseRequest<BaseResponse> {

    private String accountId;
    private String cardId;


    public PointWithdrawalsRequest(String accountId, String cardId) {
        this.accountId = accountId;
        this.cardId = cardId;
    }

    @Override
    public String getApiMethodName() {
        return "partner/pointWithdrawals";
    }

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    @Override
    protected Map<String, Object> setParams() {
        map.put("accountId", accountId);
        map.put("cardId", cardId);

        return map;
    }
}
