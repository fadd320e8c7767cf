/*
 * Requests resource/commonDetail for a list of product ids. The map holds the caller's List
 * reference itself, not a copy, so changing that list before sending changes what is sent. If the
 * setter is never called, the key holds null.
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.List;
import java.util.Map;

//品牌/团购活动的商品列表
public class CommonDetailRequest extends BaseRequest<BaseResponse> {

    private List<String> productIdList;

    @Override
    public String getApiMethodName() {
        return "resource/commonDetail";
    }

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    @Override
    protected Map<String, Object> setParams() {
        map.put("productIdList", productIdList);
        return map;
    }

    public void setProductIdList(List<String> productIdList) {
        this.productIdList = productIdList;
    }
}
