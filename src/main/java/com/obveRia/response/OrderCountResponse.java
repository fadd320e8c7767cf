/*
 * Holds six order-count strings, each tagged with the key named in its @ApiField, plus
 * refundCount. Each of the six has a setter and a getter. refundCount has no annotation and only a
 * getter, so this class never assigns it.
 */
package com.obveRia.response;

import com.obveRia.parse.ApiField;

public class OrderCountResponse extends ModelResponse {
    /**
     * Counts are kept as text and never parsed here. Integer.parseInt("3") gives 3, but null or
     * non-numeric text throws NumberFormatException, so a caller adding counts must guard each
     * parse.
     */
    @ApiField("allCount")
    String allCount;

    @ApiField("notPayCount")
    String notPayCount;

    @ApiField("notDeliveryCount")
    String notDeliveryCount;

    @ApiField("yesDelivery")
    String yesDelivery;

    @ApiField("successCount")
    String successCount;

    @ApiField("cancalCount")
    String cancalCount;

    private String refundCount;

    public void setAllCount(String allCount) {
        this.allCount = allCount;
    }

    public void setNotPayCount(String notPayCount) {
        this.notPayCount = notPayCount;
    }

    public void setNotDeliveryCount(String notDeliveryCount) {
        this.notDeliveryCount = notDeliveryCount;
    }

    public void setYesDelivery(String yesDelivery) {
        this.yesDelivery = yesDelivery;
    }

    public void setSuccessCount(String successCount) {
        this.successCount = successCount;
    }

    public void setCancalCount(String cancalCount) {
        this.cancalCount = cancalCount;
    }

    public String getAllCount() {
        return allCount;
    }

    public String getNotPayCount() {
        return notPayCount;
    }

    public String getNotDeliveryCount() {
        return notDeliveryCount;
    }

    public String getYesDelivery() {
        return yesDelivery;
    }

    public String getSuccessCount() {
        return successCount;
    }

    public String getCancalCount() {
        return cancalCount;
    }

    /**
     * 获取待退款数目
     */
    public String getRefundCount() {
        return refundCount;
    }
}
