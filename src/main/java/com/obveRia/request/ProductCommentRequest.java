/*
 * Requests one page of a product's comments from "product/comment". The product, type, display
 * filter and paging values are all set as strings and copied into the inherited map under their
 * field names.
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.Map;

//商品评价（displayType：1全部 2有图）
public class ProductCommentRequest extends BaseRequest<BaseResponse> {

    private String productId;
    private String type;
    private String displayType;
    /**
     * page and pageCount form the paging pair that SearchProductRequest also sends. Both are text,
     * so numeric values must be converted, for example with String.valueOf, before they are set.
     */
    private String page;
    private String pageCount;

    @Override
    public String getApiMethodName() {
        return "product/comment";
    }

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    @Override
    protected Map<String, Object> setParams() {
        map.put("productId", productId);
        map.put("type", type);
        map.put("displayType", displayType);
        map.put("page", page);
        map.put("pageCount", pageCount);
        return map;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPageCount(String pageCount) {
        this.pageCount = pageCount;
    }
}
