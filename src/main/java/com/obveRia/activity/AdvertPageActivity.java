/*
 * Opens the link extra in a WebView prepared by ViewUtil.setWebview and keeps the view in a field
 * so the back key can step through page history before closing.
 */
package com.obveRia.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.obveRia.R;
import com.obveRia.util.ViewUtil;

/**
 * 广告/推送/商品提示的链接页：extra "link" 在WebView里打开
 */
public class AdvertPageActivity extends BaseActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advert);
		webView = (WebView) findViewById(R.id.advert_webView);
		ViewUtil.setWebview(webView, getIntent().getStringExtra("link"), this, null, null);
	}

	@Override
	public void onBackPressed() {
		// 网页内有上一页时先回退网页
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
