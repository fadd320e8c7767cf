/*
 * Holds three strings that ApiField ties to response keys: a stock count, endSecond and a
 * restriction count. All are kept as text, so any numeric use must parse them first.
 */
package com.obveRia.response;

import com.obveRia.parse.ApiField;

public class EditCartResponse extends ModelResponse {
    /**
     * Until set this is null, not "0".
     */
    @ApiField("stockCount")
    private String stockCount;

    @ApiField("endSecond")
    private String endSecond;//下单剩余秒数

    @ApiField("restrictionCount")
    private String restrictionCount;//限购数量

    public String getStockCount() {
        return stockCount;
    }

    public void setStockCount(String stockCount) {
        this.stockCount = stockCount;
    }

    public String getEndSecond() {
        return endSecond;
    }

    public void setEndSecond(String endSecond) {
        this.endSecond = endSecond;
    }

    public String getRestrictionCount() {
        return restrictionCount;
    }

    public void setRestrictionCount(String restrictionCount) {
        this.restrictionCount = restrictionCount;
    }
}
