/*
 * Carries the ActivitiesProductInfo list that ApiListField ties to the response key
 * "productDetailList". The setter replaces the whole list, and the getter returns it unchanged.
 */
package com.obveRia.response;

import com.obveRia.model.ActivitiesProductInfo;
import com.obveRia.parse.ApiListField;

import java.util.List;

public class CommonDetailResponse extends ModelResponse {

    @ApiListField("productDetailList")
    private List<ActivitiesProductInfo> productDetailList;

    public List<ActivitiesProductInfo> getProductDetailList() {
        return productDetailList;
    }

    public void setProductDetailList(List<ActivitiesProductInfo> productDetailList) {
        this.productDetailList = productDetailList;
    }
}
