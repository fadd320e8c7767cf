/*
 * Sends a list of product ids to "resource/themeMenuProductDetail", answered as a BaseResponse.
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.List;
import java.util.Map;

//主题商品明细
public class ThemeMenuProductDetailRequest extends BaseRequest<BaseResponse> {

    /**
     * Sent under the key "mProductId", m prefix included, and passed as the list itself, so
     * changes made to the list before setParams runs are what go out.
     */
    private List<String> mProductId;

    @Override
    public String getApiMethodName() {
        return "resource/themeMenuProductDetail";
    }

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    @Override
    protected Map<String, Object> setParams() {
        map.put("mProductId", mProductId);

        return map;
    }

    public List<String> getmProductId() {
        return mProductId;
    }

    public void setmProductId(List<String> mProductId) {
        this.mProductId = mProductId;
    }
}
