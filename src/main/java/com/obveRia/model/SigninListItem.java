/*
 * One entry of the consecutive sign-in record, with quantity, style and type as strings. It has
 * getters only.
 */
package com.obveRia.model;

/**
 * 连续签到记录
 */
public class SigninListItem extends MyBaseModle {
    private String quantity;
    private String style;
    private String type;

    public String getType() {
        return type;
    }

    public String getStyle() {
        return style;
    }

    public String getQuantity() {
        return quantity;
    }
}
