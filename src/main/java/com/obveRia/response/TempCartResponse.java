/*
 * Holds the temporary-cart token, tagged cartToekn by @ApiField, with a getter and a setter.
 */
package com.obveRia.response;

import com.obveRia.parse.ApiField;

/**
 * 生成临时购物车返回数据
 *
 */
public class TempCartResponse extends ModelResponse {

	/**
	 * 临时购物车token
	 */
	@ApiField("cartToekn")
	private String cartToekn;

	public String getCartToekn() {
		return cartToekn;
	}

	public void setCartToekn(String cartToekn) {
		this.cartToekn = cartToekn;
	}
}
