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
     * Replaces the whole orderIds list in one call; despite the singular name it does not add one
     * id.
     */
    public void setOrderId(List<String> orderIds) {
        this.orderIds = orderIds;
    }
}
