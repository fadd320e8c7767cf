/*
 * Carries a user's summary as strings: avatar image, available points, partner flag, available
 * coupon count and today's sign-in flag. The first four have getters and setters, while
 * isTodaySignIn has only a getter. Points and coupon count need parsing before arithmetic:
 * Integer.parseInt("12") gives 12, while null throws NumberFormatException.
 */
package com.obveRia.response;

/**
 * 用户信息数据返回
 *
 */
public class UserInfoResponse extends ModelResponse {

    /**
     * 用户头像
     */
    private String headImage;

    /**
     * 可用积分
     */
    private String availablePoint;

    /**
     * 是否为隽爱卡
     */
    private String isPartner;

    /**
     * 可用优惠券数量
     */
    private String availableCouponCount;

    /**
     * 是否今日已签到
     */
    private String isTodaySignIn;

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getAvailablePoint() {
        return availablePoint;
    }

    public void setAvailablePoint(String availablePoint) {
        this.availablePoint = availablePoint;
    }

    public String getIsPartner() {
        return isPartner;
    }

    public void setIsPartner(String isPartner) {
        this.isPartner = isPartner;
    }

    public String getAvailableCouponCount() {
        return availableCouponCount;
    }

    public void setAvailableCouponCount(String availableCouponCount) {
        this.availableCouponCount = availableCouponCount;
    }

    public String getIsTodaySignIn() {
        return isTodaySignIn;
    }
}
