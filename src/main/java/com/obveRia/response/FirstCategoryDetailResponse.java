/*
 * Bundles three lists from a response: ActInfo entries, TopCateSimpleInfo entries and SecCateInfo
 * items. Each is stored and returned by reference through a plain getter and setter pair. There
 * are no parse annotations and no defaults, so a list never set is null and callers must check
 * before iterating.
 */
package com.obveRia.response;

import com.obveRia.model.ActInfo;
import com.obveRia.model.SecCateInfo;
import com.obveRia.model.TopCateSimpleInfo;

import java.util.List;

public class FirstCategoryDetailResponse extends ModelResponse {
    private List<ActInfo> bannerList;
    private List<TopCateSimpleInfo> firstCategoryList;
    private List<SecCateInfo> itemList;

    public List<ActInfo> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<ActInfo> bannerList) {
        this.bannerList = bannerList;
    }

    public List<TopCateSimpleInfo> getFirstCategoryList() {
        return firstCategoryList;
    }

    public void setFirstCategoryList(List<TopCateSimpleInfo> firstCategoryList) {
        this.firstCategoryList = firstCategoryList;
    }

    public List<SecCateInfo> getItemList() {
        return itemList;
    }

    public void setItemList(List<SecCateInfo> itemList) {
        this.itemList = itemList;
    }
}
