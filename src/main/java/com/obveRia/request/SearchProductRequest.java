/*
 * Searches products by keyword through "search/product", one page at a time. setParams reads the
 * fields only when it is called, so all four setters must have run by then. The order in which
 * they are called does not matter.
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.Map;

//按关键字搜索商品（分页）
public class SearchProductRequest extends BaseRequest<BaseResponse> {
    private String accountId;
    private String keyword;
    private String page;
    private String pageCount;

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPageCount(String pageCount) {
        this.pageCount = pageCount;
    }

    @Override
    public String getApiMethodName() {
        return "search/product";
    }

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    @Override
    protected Map<String, Object> setParams() {
        map.put("accountId", accountId);
        map.put("keyword", keyword);
        map.put("page", page);
        map.put("pageCount", pageCount);
        return map;
    }
}
