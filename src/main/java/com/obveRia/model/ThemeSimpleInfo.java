/*
 * A theme entry from the theme list data, with an id, an image address and a title as strings. It
 * has getters only.
 */
package com.obveRia.model;

/**
 * @类名: ThemeSimpleInfo
 * @描述:请求栏目列表接口，返回的数据
 * 
 */
public class ThemeSimpleInfo extends MyBaseModle {

    private String themeId;
    private String image;
    private String title;

    public String getThemeId() {
        return themeId;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

}
