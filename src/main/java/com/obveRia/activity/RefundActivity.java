/*
 * Opens the page given by the "refundUrl" extra in the layout's WebView, leaving loading and web
 * settings to ViewUtil.setWebview.
 */
package com.obveRia.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.obveRia.R;
import com.obveRia.util.ViewUtil;

/**
 * 退款/售后网页：extra "refundUrl" 为完整的网页地址（Constants.REFUND_URL + 路径 + 参数）
 */
public class RefundActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.return_food_process);
		String refundUrl = getIntent().getStringExtra("refundUrl");
		WebView webView = (WebView) findViewById(R.id.webView);
		ViewUtil.setWebview(webView, refundUrl, this, null, null);
	}
}
