/*
 * A child partner record with mobile, time, totalFather and image, plus subMobile. It has getters
 * only.
 */
package com.obveRia.model;

/**
 * 我的子伙伴，如果身份是合伙人则有此功能
 *
 */
public class SonPartner extends MyBaseModle {
    private String mobile;
    private String time;
    private String totalFather;
    private String image;
    private String subMobile;

    public String getMobile() {
        return mobile;
    }

    public String getTime() {
        return time;
    }

    public String getTotalFather() {
        return totalFather;
    }

    public String getImage() {
        return image;
    }

    public String getSubMobile() {
        return subMobile;
    }
}
