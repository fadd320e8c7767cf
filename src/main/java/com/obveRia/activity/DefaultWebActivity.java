/*
 * Shows one web page with an optional title. The URL and title are read from intent extras under
 * the public key constants and loaded into a WebView with no custom client.
 */
package com.obveRia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import com.obveRia.R;
import com.obveRia.util.ViewUtil;

@SuppressLint("NewApi")
public class DefaultWebActivity extends BaseActivity {

	// 传递的数据key
	public final static String webUrlKey = "webUrl";
	/**
	 * Callers put the URL and title into the intent under these keys.
	 */
	public final static String webTitleKey = "webTitle";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.promise);
		// Runs before initView because the views read the fields that this call fills.
		getIntentData();
		initView();
	}

	// 获取传入的数据
	private void getIntentData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle == null) { // 没有数据
			// With no extras, webUrl and titleStr stay null, so the layout's default title remains
			// and setWebview receives a null URL.
			return;
		}

		// 获取数据
		webUrl = bundle.getString(webUrlKey, "");
		// A missing key yields "", and an empty title leaves the layout default in place.
		titleStr = bundle.getString(webTitleKey, "");
	}

	// 初始化界面
	private void initView() {
		initTitleView();
		initWebView();
	}

	// 初始化标题栏
	private void initTitleView() {
		TextView titleView = (TextView) findViewById(R.id.titleView);
		if (!TextUtils.isEmpty(titleStr)) {
			titleView.setText(titleStr);
		}
	}

	// 初始化webView
	private void initWebView() {
		WebView promiseWebView = (WebView) findViewById(R.id.promiseWebView);
		// Passes null for both client arguments, so no custom page handling is installed.
		ViewUtil.setWebview(promiseWebView, webUrl, this, null, null);
	}

	private String webUrl; // 网页
	private String titleStr; // 显示的名字
}
