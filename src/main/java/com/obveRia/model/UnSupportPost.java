/*
 * Marks one product as not deliverable to an area, with the product id and the text describing
 * that restriction. It has getters only.
 */
package com.obveRia.model;

/**
 * 某些地区不支持配送某些商品的信息类
 */
public class UnSupportPost extends MyBaseModle {
    private String productId;
    private String supportAreaDesc;// 不支持配送的商品文本信息

    public String getProductId() {
        return productId;
    }

    public String getSupportAreaDesc() {
        return supportAreaDesc;
    }
}
