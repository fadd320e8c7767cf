/*
 * Opens ProductDetailActivity for the given id with type "1". ShoppingMallEvent opens the same
 * activity with type "2", so the type extra is the only value that tells the two events apart.
 */
package com.obveRia.util.customEvent;

import android.content.Intent;

import com.obveRia.activity.BaseActivity;
import com.obveRia.activity.ProductDetailActivity;

/**
 * 精彩推荐产品
 */
public class ProductDetailEvent extends CustomEvent {

	private String productUrl = "xkj://redirect/resource/saleProduct";
	private BaseActivity baseActivity;
	private String id;

	public ProductDetailEvent(BaseActivity baseActivity, String id) {
		setKey(productUrl);
		this.baseActivity = baseActivity;
		this.id = id;
	}

	@Override
	public void executeEvent() {
		// 跳转到产品详情
		Intent intent = new Intent(baseActivity, ProductDetailActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("type", "1");
		baseActivity.startActivity(intent);
	}
}
