/*
 * Carries two string values from a response, an available point figure and a point-detail flag,
 * both kept as raw text with no parsing or default.
 */
package com.obveRia.response;

public class AccountPointResponse extends ModelResponse {
    private String availablePoint;
    private String isHasPointDetail;

    public String getAvailablePoint() {
        return availablePoint;
    }

    public void setAvailablePoint(String availablePoint) {
        this.availablePoint = availablePoint;
    }

    public String getIsHasPointDetail() {
        return isHasPointDetail;
    }

    public void setIsHasPointDetail(String isHasPointDetail) {
        this.isHasPointDetail = isHasPointDetail;
    }
}
