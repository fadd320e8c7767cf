/*
 * Sends one account id, which setParams puts into the inherited map under "accountId"; the reply
 * is read as plain BaseResponse.
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.Map;

public class UserInfoRequest extends BaseRequest<BaseResponse> {

	private String accountId;
	
	@Override
	public String getApiMethodName() {
		return "account/getInfo";
	}

	@Override
	public Class<BaseResponse> getResponseClass() {
		return BaseResponse.class;
	}

	@Override
	protected Map<String,Object> setParams() {
		map.put("accountId", accountId);
		return map;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}
}
