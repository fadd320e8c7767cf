/*
 * Wraps a list of ActivitiesProductInfo entries in an unannotated field. getmProductDetailList
 * returns the stored list itself, not a copy.
 */
package com.obveRia.response;

import com.obveRia.model.ActivitiesProductInfo;

import java.util.List;

/**
 * 商品详情返回数据
 *
 */
public class ThemeMenuProductDetailResponse extends ModelResponse {

    List<ActivitiesProductInfo> mProductDetailList;

    public List<ActivitiesProductInfo> getmProductDetailList() {
        return mProductDetailList;
    }

    public void setmProductDetailList(List<ActivitiesProductInfo> mProductDetailList) {
        this.mProductDetailList = mProductDetailList;
    }
}
