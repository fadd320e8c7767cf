/*
 * View helpers: hiding the soft keyboard, setting up and loading a WebView, and coloring a range
 * of text.
 */
package com.obveRia.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 界面工具
 */
public class ViewUtil {

	/** 收起view所在窗口的软键盘 */
	public static void hideSoftKey(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && view != null) {
			// Any view's window token identifies its window. Nothing happens if the view or the
			// service is null.
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 设置WebView并打开url；client、chromeClient为null时用默认的（链接在本WebView内打开）
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public static void setWebview(WebView webView, String url, Activity activity, WebViewClient client,
			WebChromeClient chromeClient) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setLoadsImagesAutomatically(true);
		// A plain WebViewClient makes links load in this WebView instead of being handed to
		// another app.
		webView.setWebViewClient(client != null ? client : new WebViewClient());
		webView.setWebChromeClient(chromeClient != null ? chromeClient : new WebChromeClient());
		// Settings and clients are applied before loadUrl, so they take effect for the first page.
		webView.loadUrl(url);
	}

	/** text中[start, end)的文字设为color色 */
	public static SpannableStringBuilder getHighLightStr(int start, int end, SpannableString text, int color) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		// With exclusive-exclusive, text inserted at either edge is not colored. start and end
		// must lie within the text; for example, start 2 and end 5 colors characters 2 to 4.
		builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return builder;
	}
}
