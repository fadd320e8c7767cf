/*
 * Builds a small centered HTML page in code and loads it into the WebView with no base URL; the
 * version paragraph comes from the application and is left out entirely when the version string is
 * empty.
 */
package com.obveRia.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.obveRia.R;
import com.obveRia.util.StringUtils;

/**
 * 用户中心 - 关于：应用名和版本号
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		WebView webView = (WebView) findViewById(R.id.about_webView);
		String ver = mApplication.getCurrentVer();
		String html = "<html><body style='text-align:center'><h2>可可家</h2>"
				+ (StringUtils.isEmpty(ver) ? "" : "<p>版本 " + ver + "</p>") + "</body></html>";
		webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}
}
