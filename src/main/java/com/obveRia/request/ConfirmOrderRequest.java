/*
 * Asks order/confirm to confirm an order for a list of product ids. productIds is put into the map
 * as the caller's List reference rather than a copy, while accountId, type and cartToken are
 * strings. There is no constructor, so each value comes from a setter, and any unset value goes
 * out as null.
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.List;
import java.util.Map;

//确认订单
public class ConfirmOrderRequest extends BaseRequest<BaseResponse> {

    private List<String> productIds;
    private String accountId;
    private String type;
    private String cartToken;

    @Override
    public String getApiMethodName() {
        return "order/confirm";
    }

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    @Override
    protected Map<String, Object> setParams() {
        map.put("productIds", productIds);
        map.put("accountId", accountId);
        map.put("type", type);
        map.put("cartToken", cartToken);
        return map;
    }

    public void setProductIds(List<String> productIds) {
        this.productIds = productIds;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCartToken(String cartToken) {
        this.cartToken = cartToken;
    }
}
