/*
 * Sends an account id and a ZhifubaoInfo object, both fixed by the constructor, to
 * "account/modifyZhifubao", answered as a BaseResponse.
 */
package com.obveRia.request;

import com.obveRia.model.ZhifubaoInfo;
import com.obveRia.response.BaseResponse;

import java.util.Map;

//修改支付宝
public class ModifyZhifubaoRequest extends BaseRequest<BaseResponse> {

    /**
     * 用户id
     */
    private String accountId;
    /**
     * Put into the map as one object under "zhifubaoInfo"; this class does not split it into
     * separate keys.
     */
    private ZhifubaoInfo zhifubaoInfo;

    public ModifyZhifubaoRequest(String accountId, ZhifubaoInfo zhifubaoInfo) {
        this.accountId = accountId;
        this.zhifubaoInfo = zhifubaoInfo;
    }

    @Override
    public String getApiMethodName() {
        return "account/modifyZhifubao";
    }

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    @Override
    protected Map<String, Object> setParams() {
        map.put("accountId", accountId);
        map.put("zhifubaoInfo", zhifubaoInfo);
        return map;
    }
}
