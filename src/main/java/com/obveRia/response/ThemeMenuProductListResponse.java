/*
 * Holds a list of product IDs as strings. getmProductId and setmProductId pass the list itself in
 * and out.
 */
package com.obveRia.response;

import java.util.List;

/**
 * 商品列表返回数据
 *
 */
public class ThemeMenuProductListResponse extends ModelResponse {

    private List<String> mProductId;

    public List<String> getmProductId() {
        return mProductId;
    }

    public void setmProductId(List<String> mProductId) {
        this.mProductId = mProductId;
    }
}
