/*
 * Sends an id, a type and a list of product ids, all fixed by the constructor, to "cart/delete",
 * answered as a BaseResponse.
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.List;
import java.util.Map;

//删除购物车内的商品
public class RemoveCartRequest extends BaseRequest<BaseResponse> {

    /**
     * Sent under the plain key "id", not "accountId" as in the account-based requests in this
     * package.
     */
    private String id;
    private String type;
    private List<String> productIds;


    public RemoveCartRequest(String id, String type, List<String> productIds) {
        this.id = id;
        this.type = type;
        this.productIds = productIds;
    }

    @Override
    public String getApiMethodName() {
        return "cart/delete";
    }

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    @Override
    protected Map<String, Object> setParams() {
        map.put("id", id);
        map.put("type", type);
        map.put("productIds", productIds);

        return map;
    }
}
