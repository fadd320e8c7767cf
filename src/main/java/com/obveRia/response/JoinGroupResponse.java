/*
 * Model for the result of joining a group. The same* fields matter only in the error case
 * described above, which callers detect through the inherited getErrorCode.
 */
package com.obveRia.response;

/**
 * 加入拼团的结果；errorCode为3时sameProductId、sameProductType为已参加的同类拼团商品
 */
public class JoinGroupResponse extends ModelResponse {
    private String productId;
    private String type;
    private String sameProductId;
    private String sameProductType;

    public String getProductId() {
        return productId;
    }

    public String getType() {
        return type;
    }

    public String getSameProductId() {
        return sameProductId;
    }

    public String getSameProductType() {
        return sameProductType;
    }
}
