/*
 * Carries the data for one product page: images, name, price range, countdown seconds, status,
 * sales and stock counts, collection flag, notes and tips, group-buy state, share text and
 * free-delivery details. Fields with @ApiField or @ApiListField carry a key name in the
 * annotation. groupCount through commentCount, and the fields from isFreeDelivery on, carry none.
 * Nearly every value is a String, including numbers, prices and coded flags, so callers parse or
 * compare text themselves. Every field has a getter. All but the last seven also have a setter,
 * and this class never assigns those seven.
 */
package com.obveRia.response;

import com.obveRia.model.ProductSummaryInfo;
import com.obveRia.model.TipInfo;
import com.obveRia.parse.ApiField;
import com.obveRia.parse.ApiListField;

import java.util.List;

/**
 * 商品详情返回数据
 *
 */
public class ProductBaseResponse extends ModelResponse {
    @ApiField("gegeImage")
    String gegeImage;
    /**
     * 集合图片地址
     */
    @ApiListField("imageList")
    private List<String> imageList;
    /**
     * 名字
     */
    @ApiField("name")
    String name;
    /**
     * 最贵价格
     */
    @ApiField("highPrice")
    String highPrice;
    /**
     * 最便宜价格
     */
    @ApiField("lowPrice")
    String lowPrice;
    /**
     * 总共秒数
     */
    @ApiField("second")
    String second;
    /**
     * 商品状态-1已删除，0已下架，1已上架
     */
    @ApiField("productStatus")
    private String productStatus;
    /**
     * 收藏数量
     * 详情说明如下
     */
    @ApiField("summary")
    ProductSummaryInfo summary;
    /**
     * 销售量
     */
    @ApiField("sellCount")
    String sellCount;
    /**
     * 是否收藏
     * 1代表是，0代表否
     */
    @ApiField("isCollect")
    String isCollect;
    /**
     * 库存量
     */
    @ApiField("stockCount")
    String stockCount;
    /**
     * 多啥啥限购说明
     */
    @ApiField("restriction")
    private String restriction;
    /**
     * tip说明
     */
    @ApiListField("notes")
    List<String> notes;
    /**
     * 多啥啥说
     */
    @ApiField("gegeSay")
    String gegeSay;
    /**
     * 一次性采购tip列表
     */
    @ApiListField("tipList")
    List<TipInfo> tipList;
    /**
     * Unlike the fields above, groupCount through commentCount have no annotation. They are plain
     * strings that this class stores and returns without parsing or range checks.
     */
    String groupCount;
    /**
     * 是否有活动
     * 0无活动，1自动开团，2参团，3开团
     * 是否弹窗，1弹，0不弹
     */
    String activitiesStatus;
    /*
     * 1参团  0不参团
     */
    String isPopUpGroupInfo;
    /**
     * 拼团价格
     */
    String groupPrice;
    /**
     * 拼团状态
     * 0：团购尾款未支付 1：团购支付尾款（拼团未完成） 2：拼团成功 3：拼团失败 4：论比特已经换货(团购) 5：论比特(团购)已经退款（或者正在退款）
     */
    String groupStatus;
    /**
     * 为了评论数量添加，和商品评论详细信息不同
     */
    String commentCount;
    /**
     * 产品图片地址（用于分享）
     */
    @ApiField("shareImage")
    List<String> shareImages;
    /**
     * 商品描述（用于分享）
     */
    @ApiField("shareDesc")
    String shareDesc;
    /**
     * 商品链接（用于分享）~
     */
    @ApiField("shareLink")
    String shareLink;
    /**
     * 商品标题（用于分享）
     */
    @ApiField("shareTitle")
    String shareTitle;
    /**
     * 是否包邮 --0不包邮，1包邮
     */
    private String isFreeDelivery;
    /**
     * 包邮国家图片
     */
    private String flagImage;
    /**
     * 包邮国家名称
     */
    private String flagName;
    /**
     * 多啥啥微信号
     */
    private String gegeWeixin;
    /**
     * 隽爱卡限时包邮言语
     */
    private List<String> partnerNotes;
    /**
     * 隽爱卡包邮承诺图片
     */
    private String promiseImage;
    /**
     * 隽爱卡包邮承诺跳转链接
     */
    private String promiseUrl;

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * Returns the flag text unchanged. "1".equals(getIsPopUpGroupInfo()) is a null-safe test,
     * while calling equals on the returned value throws NullPointerException when it was never
     * set.
     */
    public String getIsPopUpGroupInfo() {
        return isPopUpGroupInfo;
    }

    public void setIsPopUpGroupInfo(String isPopUpGroupInfo) {
        this.isPopUpGroupInfo = isPopUpGroupInfo;
    }

    public String getGroupCount() {
        return groupCount;
    }

    public void setGroupCount(String groupCount) {
        this.groupCount = groupCount;
    }

    public String getActivitiesStatus() {
        return activitiesStatus;
    }

    public void setActivitiesStatus(String activitiesStatus) {
        this.activitiesStatus = activitiesStatus;
    }

    public String getGroupPrice() {
        return groupPrice;
    }

    public void setGroupPrice(String groupPrice) {
        this.groupPrice = groupPrice;
    }

    /**
     * Returns the status code text unchanged. A code outside the documented 0 to 5, or null,
     * reaches the caller as is, since nothing here maps or checks it.
     */
    public String getGroupStatus() {
        return groupStatus;
    }

    public void setGroupStatus(String groupStatus) {
        this.groupStatus = groupStatus;
    }

    /**
     * Returns the status as text. Integer.parseInt turns "-1", "0" and "1" into the documented
     * values, but it throws NumberFormatException on null or other text, so guard the parse.
     */
    public String getProductStatus() {
        return productStatus;
    }

    public void setProductStatus(String productStatus) {
        this.productStatus = productStatus;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that edits it changes this response.
     * The other list getters here behave the same way.
     */
    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * highPrice and lowPrice are text, so comparing them as strings orders them by characters. For
     * example, "9.9".compareTo("10") is positive although 9.9 is less than 10. Parse both before
     * comparing or sorting.
     */
    public String getHighPrice() {
        return highPrice;
    }

    public void setHighPrice(String highPrice) {
        this.highPrice = highPrice;
    }

    public String getLowPrice() {
        return lowPrice;
    }

    public void setLowPrice(String lowPrice) {
        this.lowPrice = lowPrice;
    }

    /**
     * Returns the total seconds as text, so a countdown must parse it first. For example, "3600"
     * becomes 3600 seconds, one hour.
     */
    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public String getSellCount() {
        return sellCount;
    }

    public void setSellCount(String sellCount) {
        this.sellCount = sellCount;
    }

    public String getStockCount() {
        return stockCount;
    }

    public void setStockCount(String stockCount) {
        this.stockCount = stockCount;
    }

    public String getGegeSay() {
        return gegeSay;
    }

    public void setGegeSay(String gegeSay) {
        this.gegeSay = gegeSay;
    }

    public ProductSummaryInfo getSummary() {
        return summary;
    }

    public void setSummary(ProductSummaryInfo summary) {
        this.summary = summary;
    }

    public List<TipInfo> getTipList() {
        return tipList;
    }

    public void setTipList(List<TipInfo> tipList) {
        this.tipList = tipList;
    }

    public String getRestriction() {
        return restriction;
    }

    public void setRestriction(String restriction) {
        this.restriction = restriction;
    }

    public List<String> getNotes() {
        return notes;
    }

    public void setNotes(List<String> notes) {
        this.notes = notes;
    }

    public String getGegeImage() {
        return gegeImage;
    }

    public void setGegeImage(String gegeImage) {
        this.gegeImage = gegeImage;
    }

    public List<String> getShareImages() {
        return shareImages;
    }

    public void setShareImages(List<String> shareImages) {
        this.shareImages = shareImages;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    /**
     * This getter and the six below it have no matching setter in this class, so their fields stay
     * null unless written by code outside it.
     */
    public List<String> getPartnerNotes() {
        return partnerNotes;
    }

    public String getFlagImage() {
        return flagImage;
    }

    public String getFlagName() {
        return flagName;
    }

    public String getGegeWeixin() {
        return gegeWeixin;
    }

    /**
     * Returns the delivery flag text as received. Values other than the documented "0" and "1"
     * pass through unchecked.
     */
    public String getIsFreeDelivery() {
        return isFreeDelivery;
    }

    public String getPromiseImage() {
        return promiseImage;
    }

    public String getPromiseUrl() {
        return promiseUrl;
    }
}
