/*
 * Describes one brand or group-buy activity, with its product ids and sharing text, exposed only
 * through getters. Every scalar, including productStatus and second, is kept as a String, so
 * status checks and countdown arithmetic need explicit parsing.
 */
package com.obveRia.response;

import java.util.List;

/**
 * 品牌/团购活动信息；productStatus：1、2进行中 3预售 4已结束；second为剩余秒数
 */
public class CommonListResponse extends ModelResponse {
    private String name;
    private String saleId;
    private String productStatus;
    /**
     * For example, second "3600" leaves one hour on the countdown once it is parsed.
     */
    private String second;
    private String bannerImage;
    private String gegeImage;
    private String gegeSay;
    private String isCollect;
    /**
     * productIdList and shareImages are returned as the stored lists, not as copies.
     */
    private List<String> productIdList;
    private String shareLink;
    private List<String> shareImages;
    private String shareTitle;
    private String shareDesc;

    public String getName() {
        return name;
    }

    public String getSaleId() {
        return saleId;
    }

    public String getProductStatus() {
        return productStatus;
    }

    public String getSecond() {
        return second;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public String getGegeImage() {
        return gegeImage;
    }

    public String getGegeSay() {
        return gegeSay;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public List<String> getProductIdList() {
        return productIdList;
    }

    public String getShareLink() {
        return shareLink;
    }

    public List<String> getShareImages() {
        return shareImages;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareDesc() {
        return shareDesc;
    }
}
