/*
 * Holds a list of OrderProductInfo, an endSecond string and a list of tip strings, each tied to a
 * response key by annotation and exposed through getter and setter pairs.
 */
package com.obveRia.response;

import com.obveRia.model.OrderProductInfo;
import com.obveRia.parse.ApiField;
import com.obveRia.parse.ApiListField;

import java.util.List;

public class CartListResponse extends ModelResponse {
    @ApiListField("productList")
    private List<OrderProductInfo> productList;
    /**
     * endSecond has package access, unlike the private fields, so classes in this package can read
     * or write it directly.
     */
    @ApiField("endSecond")
    String endSecond;
    @ApiField("tips")
    private List<String> tips;

    public List<OrderProductInfo> getProductList() {
        return productList;
    }

    public void setProductList(List<OrderProductInfo> productList) {
        this.productList = productList;
    }

    public String getEndSecond() {
        return endSecond;
    }

    public void setEndSecond(String endSecond) {
        this.endSecond = endSecond;
    }

    public List<String> getTips() {
        return tips;
    }

    public void setTips(List<String> tips) {
        this.tips = tips;
    }
}
