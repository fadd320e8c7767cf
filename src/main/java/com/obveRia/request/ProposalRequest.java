/*
 * Sends a feedback entry to "account/proposal", answered as a BaseResponse: an account id, a type,
 * content and a contact, all four fixed by the constructor. setParams copies each under a key of
 * the same name without checking length or emptiness, so blank content is passed on as given.
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.Map;

//用户提交意见反馈
public class ProposalRequest extends BaseRequest<BaseResponse> {

    private String accountId;
    private String type;
    private String content;
    private String contact;


    public ProposalRequest(String accountId, String type, String content, String contact) {
        this.accountId = accountId;
        this.type = type;
        this.content = content;
        this.contact = contact;
    }

    @Override
    public String getApiMethodName() {
        return "account/proposal";
    }

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    @Override
    protected Map<String, Object> setParams() {
        map.put("accountId", accountId);
        map.put("type", type);
        map.put("content", content);
        map.put("contact", contact);

        return map;
    }
}
