/*
 * Holds the order list status codes as string constants, from "0" for all remaining orders up to
 * "6" for timed-out trades; callers compare or send these strings rather than integers.
 */
package com.obveRia.activity.util;

/**
 * 订单列表页状态
 * 
 * 
 */
public class OrderListActivityConfig {

    public static final String ALL_TYPE = "0";// 所有订单(删除后剩下的订单)

    public static final String NO_PAY = "1";// 未付款(未付款,含货到付款已下单)

    public static final String READY_DELIVER = "2";// 待发货订单(已付款)

    public static final String ALREADY_DELIVERED = "3";// 已发货

    public static final String PAY_SUCCESS = "4";// 交易成功(已签收)

    public static final String CANCLE_ORDER = "5";// 交易取消

    public static final String CANCLE_TIMEOUT = "6";// 交易超时

}
