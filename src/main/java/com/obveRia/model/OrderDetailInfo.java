/*
 * A seller's sub-order with the main order id, the seller order number, comment status and the
 * products in it. Reading the product list pushes orderId into every product and turns on the
 * first product's divider, and this happens again on every call.
 */
package com.obveRia.model;

import com.obveRia.util.Verifier;

import java.util.List;

/**
 *  @商家其子订单详细
 *  
 */
public class OrderDetailInfo extends MyBaseModle {
	private String orderId;//主订单ID
	private String orderNumber;//商家订单号
	private String commentStatus;//commentStatus: @待确认(1-已评论商品，2-未评论商品)
	private List<OrderProductInfo> orderProductList;//子订单商品列表

	public String getOrderId() {
		return orderId;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public List<OrderProductInfo> getOrderProductList() {
		// When Verifier.isEffectiveList rejects the list, it is returned as it is, with no ids
		// stamped.
		if (Verifier.isEffectiveList(orderProductList)) {
			for (OrderProductInfo orderProductInfo : orderProductList) {
				orderProductInfo.setOrderId(orderId);
			}
			// Only the first product is set to show the divider. The other products' flags are
			// neither set nor cleared here.
			orderProductList.get(0).setShowDivider(true);// 第一个分隔线显示
		}
		return orderProductList;
	}

	public String getCommentStatus() {
		return commentStatus;
	}
}
