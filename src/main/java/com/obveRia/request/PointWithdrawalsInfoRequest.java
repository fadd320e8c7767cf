/*
 * Asks "partner/pointWithdrawalsInfo" about one account. The id is fixed by the constructor and
 * placed by setParams under "accountId" as the sole parameter, with no amount sent; the reply is
 * read as a BaseResponse.
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.Map;

//查询可提现订单金额和积分
public class PointWithdrawalsInfoRequest extends BaseRequest<BaseResponse> {

    private String accountId;

    public PointWithdrawalsInfoRequest(String accountId) {
        this.accountId = accountId;
    }

    @Override
    public String getApiMethodName() {
        return "partner/pointWithdrawalsInfo";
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
