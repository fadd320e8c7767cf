/*
 * Receives a list of order id strings that ApiListField ties to the response key "orderIds"; the
 * getter returns that same list.
 */
package com.obveRia.response;

import com.obveRia.parse.ApiListField;

import java.util.List;

public class AddOrderResponse extends ModelResponse {

    @ApiListField("orderIds")
    private List<String> orderIds;

    public List<String> getOrderIds() {
        return orderIds;
    }

    /**
     * Replaces the whole orderIds list in one call.
     */
    public void setOrderIds(List<String> orderIds) {
        this.orderIds = orderIds;
    }
}
