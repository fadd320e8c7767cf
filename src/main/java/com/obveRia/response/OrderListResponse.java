/*
 * Holds a list of OrderDetailInfo, the same type that OrderDetailResponse uses for a single order.
 */
package com.obveRia.response;

import com.obveRia.model.OrderDetailInfo;

import java.util.List;

/**
 * 订单列表返回数据
 */
public class OrderListResponse extends ModelResponse {
    private List<OrderDetailInfo> orderList;

    public List<OrderDetailInfo> getOrderList() {
        return orderList;
    }
}
