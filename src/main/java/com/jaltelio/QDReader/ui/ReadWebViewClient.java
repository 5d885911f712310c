/*
 * Keeps all navigation inside the reader's web view and restores the saved position once. The
 * first finished page runs a script that waits one second, then scrolls the window to lineIndex as
 * x and pageIndex as y. After that, pageReady blocks the script on later pages. Load errors switch
 * to the bundled error page, unless that page itself failed, which prevents an endless reload
 * loop.
 */
package com.jaltelio.QDReader.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ReadWebViewClient extends WebViewClient {

	ReadWebViewClient(HtmlReadActivity activity) {
		super();
		this.activity = activity;
	}

	public final void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
	}

	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (!activity.pageReady)
		{
			String scrollJs = (new StringBuilder()).append("javascript:setTimeout(function(){window.scroll(").append(activity.bookInfo.lineIndex).append(",").append(activity.bookInfo.pageIndex).append(")},1000);").toString();
			activity.webView.loadUrl(scrollJs);
			activity.pageReady = true;
		}
	}

	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		if (!failingUrl.equalsIgnoreCase("file:///android_asset/www/ErrorPage.htm"))
			view.loadUrl("file:///android_asset/www/ErrorPage.htm");
	}

	/**
	 * Loads every URL in this same view and returns true, so the system never hands links to
	 * another app.
	 */
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	final HtmlReadActivity activity;
}
