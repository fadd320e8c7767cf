/*
 * Opens BrandActivity for the id given at construction, passing it as the "id" extra, when a URL
 * containing the commonActivitiesList key is matched.
 */
package com.obveRia.util.customEvent;

import android.content.Intent;

import com.obveRia.activity.BaseActivity;
import com.obveRia.activity.BrandActivity;

/**
 * 品牌列表
 */
public class BrandEvent extends CustomEvent {

	/**
	 * The key is matched by substring, so longer URLs that embed this path also trigger the event.
	 */
	private String brannerUrl = "xkj://redirect/resource/commonActivitiesList";
	private BaseActivity baseActivity;
	private String id;

	public BrandEvent(BaseActivity baseActivity, String id) {
		setKey(brannerUrl);
		this.baseActivity = baseActivity;
		this.id = id;
	}

	@Override
	public void executeEvent() {
		// 跳转到品牌详情
		Intent intent = new Intent(baseActivity, BrandActivity.class);
		intent.putExtra("id", id);
		baseActivity.startActivity(intent);
	}
}
