/*
 * Carries the withdrawable amount and the card-binding flag as strings, with getters and setters.
 * The flag is documented as "0" or "1", and nothing here parses or checks it.
 */
package com.obveRia.response;

/**
 * 积分提现信息返回数据
 *
 */
public class PointWithdrawalsInfoResponse extends ModelResponse {

    /**
     * 提现金额
     */
    private String withdrawalsPoint;

    /**
     * 是否已绑定支付宝
     *
     * 0表示未绑定，1表示已绑定
     */
    private String isHasCard;

    public String getWithdrawalsPoint() {
        return withdrawalsPoint;
    }

    public void setWithdrawalsPoint(String withdrawalsPoint) {
        this.withdrawalsPoint = withdrawalsPoint;
    }

    public String getIsHasCard() {
        return isHasCard;
    }

    public void setIsHasCard(String isHasCard) {
        this.isHasCard = isHasCard;
    }
}
