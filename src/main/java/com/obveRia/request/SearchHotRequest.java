/*
 * Calls "search/hot" with one parameter, the account id fixed by the constructor, which setParams
 * puts under "accountId" in the inherited map. The reply is read as a BaseResponse.
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.Map;

//热词
public class SearchHotRequest extends BaseRequest<BaseResponse> {

    private String accountId;

    public SearchHotRequest(String accountId) {
        this.accountId = accountId;
    }

    @Override
    public String getApiMethodName() {
        return "search/hot";
    }

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    @Override
    protected Map<String, Object> setParams() {
        map.put("accountId", accountId);
        return map;
    }
}
