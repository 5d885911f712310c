package com.jaltelio.QDReader.ui.v3.view;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links in the view, hands sms: links to the SMS app and tracks whether the page has loaded.
 */
final class BrowserWebViewClient extends WebViewClient {
	final BrowserView browserView;

	BrowserWebViewClient(BrowserView browserView) {
		this.browserView = browserView;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url != null && url.startsWith("sms:")) {
			BrowserView.startSms(browserView, url);
			return true;
		}
		return false;
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		browserView.loadFlag = false;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		browserView.loadFlag = true;
		BrowserView.updateNavButtons(browserView);
	}
}
