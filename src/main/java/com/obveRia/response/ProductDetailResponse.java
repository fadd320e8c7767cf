/*
 * Wraps the list of product description entries tagged productDetailList by @ApiListField. The
 * getter returns the stored list itself, so edits to it change this response.
 */
package com.obveRia.response;

import com.obveRia.model.ProductDetailInfo;
import com.obveRia.parse.ApiListField;

import java.util.List;

/**
 * 商品详情返回数据
 *
 */
public class ProductDetailResponse extends ModelResponse {

    /**
     * 产品描述信息
     */
    @ApiListField("productDetailList")
    List<ProductDetailInfo> productDetailList;

    public List<ProductDetailInfo> getProductDetailList() {
        return productDetailList;
    }

    public void setProductDetailList(List<ProductDetailInfo> productDetailList) {
        this.productDetailList = productDetailList;
    }
}
