/*
 * Sends five values, all fixed by the constructor, to "order/getCoupon", answered as a
 * BaseResponse: an account id, a type, a confirmId, a single orderId and a list of orderIds.
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.List;
import java.util.Map;

//订单优惠券
public class OrderCouponRequest extends BaseRequest<BaseResponse> {

    private String accountId;
    private String type;
    private String confirmId;
    private String orderId;
    private List<String> orderIds;




    public OrderCouponRequest(String accountId, String type, String confirmId, String orderId, List<String> orderIds) {
        this.accountId = accountId;
        this.type = type;
        this.confirmId = confirmId;
        this.orderId = orderId;
        this.orderIds = orderIds;
    }

    @Override
    public String getApiMethodName() {
        return "order/getCoupon";
    }

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    @Override
    protected Map<String, Object> setParams() {
        // All five keys are put on every call, both the single orderId and the orderIds list, so
        // the class itself never chooses between them by type.
        map.put("accountId", accountId);
        map.put("type", type);
        map.put("confirmId", confirmId);
        map.put("orderId", orderId);
        map.put("orderIds", orderIds);

        return map;
    }
}
