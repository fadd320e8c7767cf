/*
 * Collects five string values through setters, and setParams copies them into the inherited map
 * under keys that match the field names; the reply is read as plain BaseResponse. There is no
 * constructor, so any value not set before setParams runs is put in as null.
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.Map;

public class ThreeCategoryDetailRequest extends BaseRequest<BaseResponse> {
    private String accountId;
    private String twoCategoryId;
    private String threeCategoryId;
    private String page;
    private String pageCount;
    public void setAccountId(String accountId) {
        this.accountId=accountId;
    }

    public void setTwoCategoryId(String twoCategoryId) {
        this.twoCategoryId=twoCategoryId;
    }
    public void setThreeCategoryId(String threeCategoryId) {
        this.threeCategoryId=threeCategoryId;
    }
    public void setPage(String page) {
        this.page=page;
    }
    public void setPageCount(String pageCount) {
        this.pageCount=pageCount;
    }
    @Override
    public String getApiMethodName() {
        return "mall/threeCategoryDetail";
    }

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }
    @Override
    protected Map<String,Object> setParams(){
        map.put("accountId", accountId);
        map.put("twoCategoryId",twoCategoryId);
        map.put("threeCategoryId", threeCategoryId);
        // page and pageCount go out as strings, not numbers, so callers must format them as text.
        map.put("page", page);
        map.put("pageCount", pageCount);
        return map;
    }
}
