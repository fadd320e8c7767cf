/*
 * Pairs the order status with the full OrderDetailInfo, the same model type used by each entry of
 * OrderListResponse.
 */
package com.obveRia.response;

import com.obveRia.model.OrderDetailInfo;

/**
 * 订单详情返回数据；orderStatus 取 OrderListActivityConfig 中的状态值
 */
public class OrderDetailResponse extends ModelResponse {
    private String orderStatus;
    private OrderDetailInfo orderDetail;

    public String getOrderStatus() {
        return orderStatus;
    }

    public OrderDetailInfo getOrderDetail() {
        return orderDetail;
    }
}
