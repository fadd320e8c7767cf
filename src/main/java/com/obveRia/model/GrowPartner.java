/*
 * A second-level partner record with mobile, time, totalFather and image as strings. The class has
 * only getters, and no method in it assigns the fields.
 */
package com.obveRia.model;

/**
 * 我的成长伙伴接口（二级伙伴）
 */
public class GrowPartner extends MyBaseModle {
    private String mobile;
    private String time;
    private String totalFather;
    private String image;

    public String getImage() {
        return image;
    }

    public String getMobile() {
        return mobile;
    }

    public String getTime() {
        return time;
    }

    public String getTotalFather() {
        return totalFather;
    }

}
