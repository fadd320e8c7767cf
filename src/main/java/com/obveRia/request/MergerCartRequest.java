/*
 * Sends a cart token and an account id to "cart/merger", answered as a BaseResponse. Both are set
 * through setters and copied into the inherited map by setParams.
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.Map;

//购物车数据合并
public class MergerCartRequest extends BaseRequest<BaseResponse> {

    /**
     * Exposed through getCartToekn and setCartToekn but sent under the key "cartToken", so the
     * field and accessor spelling differ from the key. Renaming one does not change the other.
     */
    private String cartToekn;
    private String accountId;

    @Override
    public String getApiMethodName() {
        return "cart/merger";
    }

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    @Override
    protected Map<String, Object> setParams() {
        map.put("cartToken", cartToekn);
        map.put("accountId", accountId);

        return map;
    }

    public String getCartToekn() {
        return cartToekn;
    }

    public void setCartToekn(String cartToekn) {
        this.cartToekn = cartToekn;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
}
