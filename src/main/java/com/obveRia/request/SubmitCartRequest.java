/*
 * Sends the selected cart product ids to "cart/submit", together with a type and an id that are
 * also set through setters.
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.List;
import java.util.Map;

//购物车结算前检查库存
public class SubmitCartRequest extends BaseRequest<BaseResponse> {

    private List<String> productIds;
    private String type;
    private String id;

    @Override
    public String getApiMethodName() {
        return "cart/submit";
    }

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    @Override
    protected Map<String, Object> setParams() {
        // productIds goes into the map as the List itself, the same object that was passed to
        // setProductIds, so it is not copied here.
        map.put("productIds", productIds);
        map.put("type", type);
        map.put("id", id);
        return map;
    }

    public void setProductIds(List<String> productIds) {
        this.productIds = productIds;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }
}
