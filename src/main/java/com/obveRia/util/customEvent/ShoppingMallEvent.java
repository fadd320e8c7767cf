/*
 * Opens ProductDetailActivity for the given id with type "2". This is the screen
 * ProductDetailEvent opens with type "1", and the id travels in the "id" extra.
 */
package com.obveRia.util.customEvent;

import android.content.Intent;

import com.obveRia.activity.BaseActivity;
import com.obveRia.activity.ProductDetailActivity;

/**
 * 精彩推荐商品
 */
public class ShoppingMallEvent extends CustomEvent {

	private String shopingMallUrl = "xkj://redirect/resource/mallProduct";
	private BaseActivity baseActivity;
	private String id;

	public ShoppingMallEvent(BaseActivity baseActivity, String id) {
		setKey(shopingMallUrl);
		this.baseActivity = baseActivity;
		this.id = id;
	}

	@Override
	public void executeEvent() {
		// 跳转到商品详情
		Intent intent = new Intent(baseActivity, ProductDetailActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("type", "2");
		baseActivity.startActivity(intent);
	}
}
