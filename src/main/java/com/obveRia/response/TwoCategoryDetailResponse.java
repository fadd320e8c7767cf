/*
 * Holds a second-level category's flag for whether it has third-level categories, plus the list of
 * them, with getters and setters. The flag is text, "1" or "0" per its note. Nothing here ties it
 * to the list, so the list can be null or empty whatever the flag says.
 */
package com.obveRia.response;

import com.obveRia.model.ThirCateSimpleInfo;

import java.util.List;

/**
 * 二级分类返回数据
 *
 */
public class TwoCategoryDetailResponse extends ModelResponse {

    /**
     * 是否有三级分类
     * 1:表示有，0:表示没有
     */
    private String isHasThree;

    /**
     * 三级分类列表
     */
    private List<ThirCateSimpleInfo> threeCategoryList;

    public String getIsHasThree() {
        return isHasThree;
    }

    public void setIsHasThree(String isHasThree) {
        this.isHasThree = isHasThree;
    }

    public List<ThirCateSimpleInfo> getThreeCategoryList() {
        return threeCategoryList;
    }

    public void setThreeCategoryList(List<ThirCateSimpleInfo> threeCategoryList) {
        this.threeCategoryList = threeCategoryList;
    }
}
